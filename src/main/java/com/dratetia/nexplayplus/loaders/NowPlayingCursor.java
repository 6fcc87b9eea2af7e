package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The playing queue as a cursor, one row per queue entry in queue order, with the MediaStore
 * columns _id, title, artist, album and duration (ms). Entries MediaStore no longer knows are left
 * out. {@link #removeItem(int)} takes an entry out of the service's queue too.
 */
public class NowPlayingCursor extends AbstractCursor {

	private static final String[] COLUMNS = SongCursors.PROJECTION;

	private final List<Object[]> mRows = new ArrayList<Object[]>();
	/** The queue position of each row. */
	private final List<Integer> mQueuePositions = new ArrayList<Integer>();

	public NowPlayingCursor(final Context context) {
		final long[] queue = MusicUtils.getQueue();
		if (queue.length == 0) {
			return;
		}
		final StringBuilder selection = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
		final String[] args = new String[queue.length];
		for (int i = 0; i < queue.length; i++) {
			selection.append(i == 0 ? "?" : ",?");
			args[i] = String.valueOf(queue[i]);
		}
		selection.append(')');
		final HashMap<Long, Object[]> byId = new HashMap<Long, Object[]>();
		final Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
				selection.toString(), args, null);
		if (c != null) {
			while (c.moveToNext()) {
				byId.put(c.getLong(0), new Object[] { c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
						c.getLong(4) });
			}
			c.close();
		}
		for (int i = 0; i < queue.length; i++) {
			final Object[] row = byId.get(queue[i]);
			if (row != null) {
				mRows.add(row);
				mQueuePositions.add(i);
			}
		}
	}

	/** Removes the entry at which from the cursor and from the service's queue. */
	public boolean removeItem(final int which) {
		if (which < 0 || which >= mRows.size() || MusicUtils.mService == null) {
			return false;
		}
		final int queuePosition = mQueuePositions.remove(which);
		mRows.remove(which);
		for (int i = which; i < mQueuePositions.size(); i++) {
			mQueuePositions.set(i, mQueuePositions.get(i) - 1);
		}
		try {
			MusicUtils.mService.removeTracks(queuePosition, queuePosition);
		} catch (final RemoteException e) {
			return false;
		}
		return true;
	}

	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	public String getString(final int column) {
		final Object value = mRows.get(getPosition())[column];
		return value == null ? null : value.toString();
	}

	@Override
	public short getShort(final int column) {
		return (short) getLong(column);
	}

	@Override
	public int getInt(final int column) {
		return (int) getLong(column);
	}

	@Override
	public long getLong(final int column) {
		final Object value = mRows.get(getPosition())[column];
		return value instanceof Long ? (Long) value : 0;
	}

	@Override
	public float getFloat(final int column) {
		return getLong(column);
	}

	@Override
	public double getDouble(final int column) {
		return getLong(column);
	}

	@Override
	public boolean isNull(final int column) {
		return mRows.get(getPosition())[column] == null;
	}
}
