package com.dratetia.nexplayplus;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.provider.FavoritesStore;
import com.dratetia.nexplayplus.provider.MostPlayedStore;
import com.dratetia.nexplayplus.provider.RecentStore;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the queue through a MediaPlayer. Holds the queue and the playing position, the shuffle and
 * repeat modes, keeps the favourites / recent / most-played stores and tells the screens of each
 * change by broadcast. Bound through {@link IApolloService}; also takes the lock-screen and
 * shake-control actions of the settings.
 */
public class MusicPlaybackService extends Service implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	public static final String PLAYSTATE_CHANGED = "com.dratetia.nexplayplus.playstatechanged";
	public static final String META_CHANGED = "com.dratetia.nexplayplus.metachanged";
	public static final String QUEUE_CHANGED = "com.dratetia.nexplayplus.queuechanged";
	public static final String REPEATMODE_CHANGED = "com.dratetia.nexplayplus.repeatmodechanged";
	public static final String SHUFFLEMODE_CHANGED = "com.dratetia.nexplayplus.shufflemodechanged";
	public static final String REFRESH = "com.dratetia.nexplayplus.refresh";
	public static final String UPDATE_LOCKSCREEN = "com.dratetia.nexplayplus.updatelockscreen";
	public static final String UPDATE_SHAKE = "com.dratetia.nexplayplus.updateshakecontrol";

	/** Enqueue actions: play the list now, after the playing track, or at the end. */
	public static final int NOW = 1, NEXT = 2, LAST = 3;

	public static final int SHUFFLE_NONE = 0, SHUFFLE_NORMAL = 1, SHUFFLE_AUTO = 2;
	public static final int REPEAT_NONE = 0, REPEAT_CURRENT = 1, REPEAT_ALL = 2;

	/** A shake is an acceleration this far (m/s²) above gravity; shakes closer than the gap count once. */
	private static final float SHAKE_THRESHOLD = 12f;
	private static final long SHAKE_GAP_MS = 1000;

	private static final String[] TRACK_COLUMNS = new String[] { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DATA };

	private final IBinder mBinder = new ServiceStub(this);
	private final Random mRandom = new Random();

	private MediaPlayer mPlayer;
	private boolean mPrepared;
	private boolean mIsPlaying;
	/** Whether the loaded track's play was counted in most played and recent. */
	private boolean mCounted;

	private final ArrayList<Long> mPlayList = new ArrayList<Long>();
	private int mPlayPos = -1;
	/** Song ids played in this round of normal shuffle, the latest last. */
	private final ArrayList<Long> mHistory = new ArrayList<Long>();
	private int mShuffleMode = SHUFFLE_NONE;
	private int mRepeatMode = REPEAT_NONE;

	private long mAudioId = -1, mAlbumId = -1, mArtistId = -1;
	private String mTrackName, mAlbumName, mArtistName, mPath;

	private MediaSession mSession;
	private SensorManager mSensorManager;
	private SensorEventListener mShakeListener;

	@Override
	public void onCreate() {
		super.onCreate();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLockscreenControls(preferences.getBoolean("lockscreen", false));
		setShakeControl(preferences.getBoolean("shake", false));
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		if (intent != null && UPDATE_LOCKSCREEN.equals(intent.getAction())) {
			setLockscreenControls(intent.getBooleanExtra(UPDATE_LOCKSCREEN, false));
		} else if (intent != null && UPDATE_SHAKE.equals(intent.getAction())) {
			setShakeControl(intent.getBooleanExtra(UPDATE_SHAKE, false));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		setLockscreenControls(false);
		setShakeControl(false);
		mPlayer.release();
		super.onDestroy();
	}

	// ---- Queue ----

	/** Replaces the queue with the list and loads the track at position; -1 picks one at random. */
	public void open(final long[] list, final int position) {
		mPlayList.clear();
		for (final long id : list) {
			mPlayList.add(id);
		}
		mHistory.clear();
		mPlayPos = mPlayList.isEmpty() ? -1 : position < 0 ? mRandom.nextInt(mPlayList.size()) : position;
		openCurrent();
		notifyChange(QUEUE_CHANGED);
	}

	/** Plays the file at path (a library track when MediaStore knows it) as a queue of one. */
	public void openFile(final String path) {
		final Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=?",
				new String[] { path }, null);
		long id = -1;
		if (c != null) {
			if (c.moveToFirst()) {
				id = c.getLong(0);
			}
			c.close();
		}
		if (id >= 0) {
			open(new long[] { id }, 0);
			return;
		}
		stopPlayer();
		mPlayList.clear();
		mPlayPos = -1;
		clearMeta();
		mPath = path;
		mTrackName = new File(path).getName();
		prepare(path);
		notifyChange(QUEUE_CHANGED);
		notifyChange(META_CHANGED);
	}

	/** Adds the list now (and plays it), after the playing track, or at the end of the queue. */
	public void enqueue(final long[] list, final int action) {
		final boolean wasEmpty = mPlayList.isEmpty();
		int at = action == LAST || wasEmpty ? mPlayList.size() : mPlayPos + 1;
		for (final long id : list) {
			mPlayList.add(at++, id);
		}
		notifyChange(QUEUE_CHANGED);
		if (action == NOW) {
			mPlayPos = wasEmpty ? 0 : mPlayPos + 1;
			openCurrent();
			play();
		} else if (wasEmpty && !mPlayList.isEmpty()) {
			mPlayPos = 0;
			openCurrent();
		}
	}

	public void moveQueueItem(int from, int to) {
		final int size = mPlayList.size();
		if (from < 0 || from >= size) {
			return;
		}
		to = Math.max(0, Math.min(to, size - 1));
		mPlayList.add(to, mPlayList.remove(from));
		if (from == mPlayPos) {
			mPlayPos = to;
		} else if (from < mPlayPos && to >= mPlayPos) {
			mPlayPos--;
		} else if (from > mPlayPos && to <= mPlayPos) {
			mPlayPos++;
		}
		notifyChange(QUEUE_CHANGED);
	}

	/**
	 * Removes queue positions first..last. When the playing track goes, the one after the removed
	 * range takes its place (the first when the range ran to the end), playing if it was; an empty
	 * queue stops.
	 */
	public int removeTracks(int first, int last) {
		last = Math.min(last, mPlayList.size() - 1);
		first = Math.max(first, 0);
		if (first > last) {
			return 0;
		}
		final int count = last - first + 1;
		mPlayList.subList(first, last + 1).clear();
		final boolean currentGone = mPlayPos >= first && mPlayPos <= last;
		if (currentGone) {
			final boolean wasPlaying = mIsPlaying;
			if (mPlayList.isEmpty()) {
				stopPlayer();
				mPlayPos = -1;
				clearMeta();
				notifyChange(PLAYSTATE_CHANGED);
				notifyChange(META_CHANGED);
			} else {
				mPlayPos = first < mPlayList.size() ? first : 0;
				openCurrent();
				if (wasPlaying) {
					play();
				}
			}
		} else if (mPlayPos > last) {
			mPlayPos -= count;
		}
		notifyChange(QUEUE_CHANGED);
		return count;
	}

	/** Removes every queue entry of the song; returns how many went. */
	public int removeTrack(final long id) {
		int count = 0;
		for (int i = mPlayList.size() - 1; i >= 0; i--) {
			if (mPlayList.get(i) == id) {
				count += removeTracks(i, i);
			}
		}
		return count;
	}

	public long[] getQueue() {
		final long[] list = new long[mPlayList.size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = mPlayList.get(i);
		}
		return list;
	}

	public int getQueuePosition() {
		return mPlayPos;
	}

	public void setQueuePosition(final int index) {
		if (index < 0 || index >= mPlayList.size()) {
			return;
		}
		mPlayPos = index;
		openCurrent();
		play();
	}

	// ---- Transport ----

	public void play() {
		if (!mPrepared) {
			return;
		}
		mPlayer.start();
		if (!mCounted && mAudioId >= 0) {
			mCounted = true;
			countPlay();
		}
		if (!mIsPlaying) {
			mIsPlaying = true;
			notifyChange(PLAYSTATE_CHANGED);
		}
	}

	public void pause() {
		if (mIsPlaying) {
			mPlayer.pause();
			mIsPlaying = false;
			notifyChange(PLAYSTATE_CHANGED);
		}
	}

	public void stop() {
		stopPlayer();
		notifyChange(PLAYSTATE_CHANGED);
	}

	/** The user's next: skips the playing track even on repeat-current; at the end wraps to the first. */
	public void next() {
		goToNext(true);
	}

	/** Back one track: the one played before it on shuffle, else the one above, the last from the first on repeat-all. */
	public void prev() {
		if (mPlayList.isEmpty()) {
			return;
		}
		if (mShuffleMode == SHUFFLE_NORMAL && mHistory.size() > 1) {
			mHistory.remove(mHistory.size() - 1);
			final int pos = mPlayList.indexOf(mHistory.remove(mHistory.size() - 1));
			mPlayPos = pos >= 0 ? pos : mPlayPos;
		} else if (mPlayPos > 0) {
			mPlayPos--;
		} else if (mRepeatMode == REPEAT_ALL) {
			mPlayPos = mPlayList.size() - 1;
		}
		openCurrent();
		play();
	}

	public long seek(long pos) {
		if (!mPrepared) {
			return -1;
		}
		pos = Math.max(0, Math.min(pos, mPlayer.getDuration()));
		mPlayer.seekTo((int) pos);
		return pos;
	}

	public long position() {
		return mPrepared ? mPlayer.getCurrentPosition() : -1;
	}

	public long duration() {
		return mPrepared ? mPlayer.getDuration() : -1;
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		if (mRepeatMode == REPEAT_CURRENT) {
			mPlayer.seekTo(0);
			mPlayer.start();
			countPlay();
			return;
		}
		goToNext(false);
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		stopPlayer();
		notifyChange(PLAYSTATE_CHANGED);
		return true;
	}

	/**
	 * Moves on by the shuffle mode: normal takes a track not yet played this round, auto adds a
	 * random library track at the end of the queue, none the next one. Past the end, repeat-all (or
	 * the user's next) starts over; otherwise playback stops on the last track.
	 */
	private void goToNext(final boolean byUser) {
		if (mPlayList.isEmpty()) {
			return;
		}
		int pos = -1;
		if (mShuffleMode == SHUFFLE_NORMAL) {
			pos = randomUnplayed();
			if (pos < 0 && (mRepeatMode == REPEAT_ALL || byUser)) {
				mHistory.clear();
				pos = randomUnplayed();
			}
		} else if (mPlayPos + 1 < mPlayList.size()) {
			pos = mPlayPos + 1;
		} else if (mShuffleMode == SHUFFLE_AUTO) {
			final long id = randomLibrarySong();
			if (id >= 0) {
				mPlayList.add(id);
				notifyChange(QUEUE_CHANGED);
				pos = mPlayList.size() - 1;
			}
		} else if (mRepeatMode == REPEAT_ALL || byUser) {
			pos = 0;
		}
		if (pos < 0) {
			stopPlayer();
			if (mPath != null) {
				prepare(mPath);
			}
			notifyChange(PLAYSTATE_CHANGED);
			return;
		}
		mPlayPos = pos;
		openCurrent();
		play();
	}

	/** A random queue position whose song is not in this round's history, or -1 when all were played. */
	private int randomUnplayed() {
		final List<Integer> left = new ArrayList<Integer>();
		for (int i = 0; i < mPlayList.size(); i++) {
			if (!mHistory.contains(mPlayList.get(i))) {
				left.add(i);
			}
		}
		return left.isEmpty() ? -1 : left.get(mRandom.nextInt(left.size()));
	}

	private long randomLibrarySong() {
		final Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.IS_MUSIC + "=1", null, null);
		long id = -1;
		if (c != null) {
			if (c.moveToPosition(mRandom.nextInt(Math.max(1, c.getCount())))) {
				id = c.getLong(0);
			}
			c.close();
		}
		return id;
	}

	// ---- Modes ----

	public void setShuffleMode(final int mode) {
		mShuffleMode = mode;
		mHistory.clear();
		if (mode == SHUFFLE_NORMAL && mAudioId >= 0) {
			mHistory.add(mAudioId);
		}
		if (mode == SHUFFLE_AUTO && mPlayList.isEmpty()) {
			final long id = randomLibrarySong();
			if (id >= 0) {
				open(new long[] { id }, 0);
			}
		}
		notifyChange(SHUFFLEMODE_CHANGED);
	}

	public int getShuffleMode() {
		return mShuffleMode;
	}

	public void setRepeatMode(final int mode) {
		mRepeatMode = mode;
		notifyChange(REPEATMODE_CHANGED);
	}

	public int getRepeatMode() {
		return mRepeatMode;
	}

	// ---- The playing track ----

	public long getAudioId() {
		return mAudioId;
	}

	public long getAlbumId() {
		return mAlbumId;
	}

	public long getArtistId() {
		return mArtistId;
	}

	public String getTrackName() {
		return mTrackName;
	}

	public String getAlbumName() {
		return mAlbumName;
	}

	public String getArtistName() {
		return mArtistName;
	}

	public String getPath() {
		return mPath;
	}

	public int getAudioSessionId() {
		return mPlayer.getAudioSessionId();
	}

	public void toggleFavorite() {
		if (mAudioId < 0) {
			return;
		}
		final FavoritesStore store = FavoritesStore.getInstance(this);
		if (store.isFavorite(mAudioId)) {
			store.removeItem(mAudioId);
		} else {
			store.addSongId(mAudioId, mTrackName, mAlbumName, mArtistName);
		}
		// The favourites' list follows, as the other lists do a library change.
		notifyChange(REFRESH);
	}

	public boolean isFavorite() {
		return mAudioId >= 0 && FavoritesStore.getInstance(this).isFavorite(mAudioId);
	}

	public boolean isInMostPlayed() {
		return mAudioId >= 0 && MostPlayedStore.getInstance(this).exists(mAudioId);
	}

	public void addMostPlayed() {
		if (mAudioId >= 0) {
			MostPlayedStore.getInstance(this).addSongId(mAudioId, mTrackName, mAlbumName, mArtistName);
		}
	}

	/** Tells the lists that the library changed. */
	public void refresh() {
		notifyChange(REFRESH);
	}

	/** Loads the track at mPlayPos: its tags from MediaStore and its file into the player. */
	private void openCurrent() {
		final boolean wasPlaying = mIsPlaying;
		stopPlayer();
		clearMeta();
		mCounted = false;
		if (mPlayPos >= 0 && mPlayPos < mPlayList.size()) {
			final Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					TRACK_COLUMNS, MediaStore.Audio.Media._ID + "=?",
					new String[] { String.valueOf(mPlayList.get(mPlayPos)) }, null);
			if (c != null) {
				if (c.moveToFirst()) {
					mAudioId = c.getLong(0);
					mTrackName = c.getString(1);
					mAlbumName = c.getString(2);
					mAlbumId = c.getLong(3);
					mArtistName = c.getString(4);
					mArtistId = c.getLong(5);
					mPath = c.getString(6);
				}
				c.close();
			}
			if (mPath != null && prepare(mPath)) {
				if (mShuffleMode == SHUFFLE_NORMAL) {
					mHistory.add(mAudioId);
				}
			}
		}
		if (wasPlaying) {
			notifyChange(PLAYSTATE_CHANGED);
		}
		notifyChange(META_CHANGED);
	}

	private boolean prepare(final String path) {
		mPlayer.reset();
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPrepared = true;
		} catch (final IOException | RuntimeException e) {
			mPrepared = false;
		}
		return mPrepared;
	}

	/** A track started: one more play in most played, its album to the top of recent. */
	private void countPlay() {
		MostPlayedStore.getInstance(this).addSongId(mAudioId, mTrackName, mAlbumName, mArtistName);
		RecentStore.getInstance(this).addAlbumId(mAlbumId, mAlbumName, mArtistName);
	}

	private void stopPlayer() {
		if (mPrepared) {
			mPlayer.stop();
		}
		mPrepared = false;
		mIsPlaying = false;
	}

	private void clearMeta() {
		mAudioId = mAlbumId = mArtistId = -1;
		mTrackName = mAlbumName = mArtistName = mPath = null;
	}

	private void notifyChange(final String what) {
		sendBroadcast(new Intent(what));
		if (mSession != null && (PLAYSTATE_CHANGED.equals(what) || META_CHANGED.equals(what))) {
			updateSession();
		}
	}

	// ---- Lock screen and shake ----

	/** Lock-screen controls: an active MediaSession showing the track and taking the transport keys. */
	private void setLockscreenControls(final boolean enabled) {
		if (enabled && mSession == null) {
			mSession = new MediaSession(this, "NexPlay+");
			mSession.setCallback(new MediaSession.Callback() {
				@Override
				public void onPlay() {
					play();
				}

				@Override
				public void onPause() {
					pause();
				}

				@Override
				public void onSkipToNext() {
					next();
				}

				@Override
				public void onSkipToPrevious() {
					prev();
				}
			});
			mSession.setActive(true);
			updateSession();
		} else if (!enabled && mSession != null) {
			mSession.release();
			mSession = null;
		}
	}

	private void updateSession() {
		mSession.setMetadata(new MediaMetadata.Builder()
				.putString(MediaMetadata.METADATA_KEY_TITLE, mTrackName)
				.putString(MediaMetadata.METADATA_KEY_ARTIST, mArtistName)
				.putString(MediaMetadata.METADATA_KEY_ALBUM, mAlbumName)
				.putLong(MediaMetadata.METADATA_KEY_DURATION, duration()).build());
		mSession.setPlaybackState(new PlaybackState.Builder()
				.setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
						| PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS)
				.setState(mIsPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, position(), 1f)
				.build());
	}

	/** Shake to skip: a strong jolt of the accelerometer plays the next track. */
	private void setShakeControl(final boolean enabled) {
		if (enabled && mShakeListener == null) {
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			mShakeListener = new SensorEventListener() {
				private long mLastShake = -SHAKE_GAP_MS;

				@Override
				public void onSensorChanged(final SensorEvent event) {
					final float x = event.values[0], y = event.values[1], z = event.values[2];
					final double jolt = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
					final long now = SystemClock.uptimeMillis();
					if (jolt > SHAKE_THRESHOLD && now - mLastShake > SHAKE_GAP_MS) {
						mLastShake = now;
						next();
					}
				}

				@Override
				public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
				}
			};
			mSensorManager.registerListener(mShakeListener,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		} else if (!enabled && mShakeListener != null) {
			mSensorManager.unregisterListener(mShakeListener);
			mShakeListener = null;
		}
	}

	/** The binder: hands each call of {@link IApolloService} to the service. */
	private static final class ServiceStub extends IApolloService.Stub {

		private final WeakReference<MusicPlaybackService> mService;

		ServiceStub(final MusicPlaybackService service) {
			mService = new WeakReference<MusicPlaybackService>(service);
		}

		@Override public void openFile(String path) { mService.get().openFile(path); }
		@Override public void open(long[] list, int position) { mService.get().open(list, position); }
		@Override public void stop() { mService.get().stop(); }
		@Override public void pause() { mService.get().pause(); }
		@Override public void play() { mService.get().play(); }
		@Override public void prev() { mService.get().prev(); }
		@Override public void next() { mService.get().next(); }
		@Override public long duration() { return mService.get().duration(); }
		@Override public long position() { return mService.get().position(); }
		@Override public long seek(long pos) { return mService.get().seek(pos); }
		@Override public boolean isPlaying() { return mService.get().isPlaying(); }
		@Override public long[] getQueue() { return mService.get().getQueue(); }
		@Override public int getQueuePosition() { return mService.get().getQueuePosition(); }
		@Override public void setQueuePosition(int index) { mService.get().setQueuePosition(index); }
		@Override public void enqueue(long[] list, int action) { mService.get().enqueue(list, action); }
		@Override public void moveQueueItem(int from, int to) { mService.get().moveQueueItem(from, to); }
		@Override public int removeTracks(int first, int last) { return mService.get().removeTracks(first, last); }
		@Override public int removeTrack(long id) { return mService.get().removeTrack(id); }
		@Override public void setShuffleMode(int mode) { mService.get().setShuffleMode(mode); }
		@Override public int getShuffleMode() { return mService.get().getShuffleMode(); }
		@Override public void setRepeatMode(int mode) { mService.get().setRepeatMode(mode); }
		@Override public int getRepeatMode() { return mService.get().getRepeatMode(); }
		@Override public long getAudioId() { return mService.get().getAudioId(); }
		@Override public long getAlbumId() { return mService.get().getAlbumId(); }
		@Override public long getArtistId() { return mService.get().getArtistId(); }
		@Override public String getTrackName() { return mService.get().getTrackName(); }
		@Override public String getAlbumName() { return mService.get().getAlbumName(); }
		@Override public String getArtistName() { return mService.get().getArtistName(); }
		@Override public String getPath() { return mService.get().getPath(); }
		@Override public int getAudioSessionId() { return mService.get().getAudioSessionId(); }
		@Override public void toggleFavorite() { mService.get().toggleFavorite(); }
		@Override public boolean isFavorite() { return mService.get().isFavorite(); }
		@Override public boolean isInMostPlayed() { return mService.get().isInMostPlayed(); }
		@Override public void addMostPlayed() { mService.get().addMostPlayed(); }
		@Override public void refresh() { mService.get().refresh(); }
	}
}
