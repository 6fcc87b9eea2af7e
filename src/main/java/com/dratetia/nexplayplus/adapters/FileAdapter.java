/*
 * Lists the entries of a FileList, one row per entry, in the list's own order. getView reuses or
 * inflates a list_item_file row and fills it with the display name the FileList gives for that
 * position. It picks a folder or music icon from whether the entry is a directory, and gives file
 * rows an overflow that opens FileMenuClickListener.
 */
package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.model.FileList;

import java.io.File;

/**
 * The entries of one folder: ".." first when there is a parent, then folders, then files. File
 * rows have the file popup on their overflow.
 */
public class FileAdapter extends BaseAdapter {

	final Context context;

	private final FileList mFiles;

	public FileAdapter(final Context context, final FileList files) {
		this.context = context;
		mFiles = files;
	}

	@Override
	public int getCount() {
		return mFiles.size();
	}

	@Override
	public File getItem(final int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Ids are row positions, so an id names a place in the list, not a particular file.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_file, parent, false);
		}
		final File file = getItem(position);
		((TextView) convertView.findViewById(R.id.line_one)).setText(mFiles.getDisplayName(position));
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(
				file.isDirectory() ? R.drawable.ic_drawer_folder : R.drawable.ic_file_music);
		final View overflow = convertView.findViewById(R.id.overflow);
		// Visibility is set on every bind because rows are recycled: a row that showed a file and
		// now shows a folder must hide its overflow again.
		overflow.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
		// There are no header rows, so the position passed on is the FileList index itself.
		overflow.setOnClickListener(new FileMenuClickListener(this, position));
		return convertView;
	}
}
