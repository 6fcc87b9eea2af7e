/*
 * Shows a directory as one list: an optional parent entry at index 0, then subdirectories, then
 * other files, each group sorted by path. Call changeDirectory before reading, since it fills both
 * lists and sets hasParent, the offset that get, size and getDisplayName all add.
 */
package com.dratetia.nexplayplus.model;

import com.dratetia.nexplayplus.utils.StorageUtils;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileList extends AbstractList<File> {
	
	private List<File> directories = new ArrayList<File>();
	private List<File> files = new ArrayList<File>();
	private File parentDirectory;
	private File currentDirectory;
	/**
	 * Either 0 or 1, so it serves as both a flag and an index shift.
	 */
	private int hasParent;

	@Override
	public File get(int index) {
		File ret;
		
		if (index == 0 && hasParent == 1) {
			ret = parentDirectory;
		} else if(index < directories.size() + hasParent) {
			// With a parent, two directories and three files, size is 6: index 2 maps to
			// directories 1, and index 4 falls through to files 4-2-1 = 1.
			ret = directories.get(index - hasParent);
		} else {
			ret = files.get(index - directories.size() - hasParent);
		}
		return ret;
	}
		
	public String getDisplayName(int position) {
		return position == 0 && hasParent == 1 ? ".." : get(position).getName(); 
	}

	@Override
	public int size() {
		return directories.size() + files.size() + hasParent;
	}

	public void changeDirectory(File newDirectory) {
		final File[] files = newDirectory.listFiles();
		
		currentDirectory = newDirectory;
		parentDirectory = StorageUtils.getChrootedParentFile(currentDirectory);
		hasParent = (parentDirectory != null) ? 1 : 0;
		
		directories.clear();
		this.files.clear();
		// If listFiles returns null, the list holds only the parent entry, if there is one.
		if (files == null) return;

		Arrays.sort(files);

		for (final File file : files) {
			if (file.isDirectory()) {
				directories.add(file);
			} else {
				this.files.add(file);
			}
		}
	}
}
