package com.dratetia.nexplayplus.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.FileAdapter;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.FileList;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.io.File;

/**
 * FileActivity's content: the folders and files of one directory, starting at the external
 * storage. A folder row opens it, ".." goes up, a file row plays it, and a long press asks to
 * delete the file.
 */
public class FileFragment extends Fragment implements LoaderManager.LoaderCallbacks<FileList>,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DeleteDialog.DeleteDialogCallback {

	private static final int LOADER = 0;

	/** The directory shown. */
	private File mDirectory = Environment.getExternalStorageDirectory();

	/** The file a long press asked to delete. */
	File file;

	ListView listView;

	/** The row to select once the list is loaded: the folder just left when going up. */
	int selectedPosition;

	private File mLeftDirectory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.file_browser, container, false);
		listView = (ListView) root.findViewById(R.id.list_base);
		listView.setEmptyView(root.findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(LOADER, null, this);
	}

	@Override
	public Loader<FileList> onCreateLoader(int id, Bundle args) {
		return new DirectoryLoader(getActivity(), mDirectory);
	}

	@Override
	public void onLoadFinished(Loader<FileList> loader, FileList files) {
		listView.setAdapter(new FileAdapter(getActivity(), files));
		selectedPosition = mLeftDirectory == null ? 0 : Math.max(files.indexOf(mLeftDirectory), 0);
		listView.post(new FocusSelectionRunnable(this));
	}

	@Override
	public void onLoaderReset(Loader<FileList> loader) {
		listView.setAdapter(null);
	}

	/** A file deleted from its row's menu leaves the list. */
	@Override
	public void onDelete(long[] id) {
		getLoaderManager().restartLoader(LOADER, null, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final File clicked = (File) parent.getItemAtPosition(position);
		if (clicked.isDirectory()) {
			// Going up selects the folder we came from
			mLeftDirectory = clicked.equals(mDirectory.getParentFile()) ? mDirectory : null;
			mDirectory = clicked;
			getLoaderManager().restartLoader(LOADER, null, this);
			return;
		}
		final long[] list = MusicUtils.getSongListFromFile(getActivity(), clicked);
		if (list.length > 0) {
			MusicUtils.playAll(getActivity(), list, 0, false);
		} else {
			MusicUtils.playFile(getActivity(), Uri.fromFile(clicked));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final File clicked = (File) parent.getItemAtPosition(position);
		if (clicked.isDirectory()) {
			return false;
		}
		file = clicked;
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.delete)
				.setMessage(clicked.getName())
				.setPositiveButton(R.string.delete, new DeleteFileClickListener(this, this))
				.setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
				.show();
		return true;
	}

	/** Lists one directory off the main thread. */
	private static final class DirectoryLoader extends AsyncTaskLoader<FileList> {

		private final File mDirectory;

		DirectoryLoader(Context context, File directory) {
			super(context);
			mDirectory = directory;
		}

		@Override
		protected void onStartLoading() {
			forceLoad();
		}

		@Override
		public FileList loadInBackground() {
			final FileList files = new FileList();
			files.changeDirectory(mDirectory);
			return files;
		}
	}
}
