package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;

import com.dratetia.nexplayplus.model.Song;

import java.util.List;

/**
 * Loads the playing queue as songs, in queue order, through {@link NowPlayingCursor}.
 */
public class QueueLoader extends WrappedAsyncTaskLoader<List<Song>> {

	public QueueLoader(final Context context) {
		super(context);
	}

	@Override
	public List<Song> loadInBackground() {
		return SongCursors.songs(makeQueueCursor(getContext()));
	}

	/** A cursor over the queue: a {@link NowPlayingCursor}. */
	public static Cursor makeQueueCursor(final Context context) {
		return new NowPlayingCursor(context);
	}
}
