package com.dratetia.nexplayplus.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.icechen1.microwavetimepicker.TimePickerDialogFragment;
import com.icechen1.microwavetimepicker.TimePickerDialogFragment.TimePickerDialogHandler;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.PagerAdapter;
import com.dratetia.nexplayplus.ui.fragments.CarFragment;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.MusicUtils.ServiceToken;
import com.dratetia.nexplayplus.widgets.PlayPauseButton;
import com.dratetia.nexplayplus.widgets.RepeatButton;
import com.dratetia.nexplayplus.widgets.RepeatingImageButton;
import com.dratetia.nexplayplus.widgets.ShuffleButton;

/**
 * The car mode player: big play/pause, previous and next (held to scan), shuffle, repeat, the
 * track's name, artist and progress, and a pager of three pages of the current track whose swipes
 * skip tracks.
 */
public class CarPlayerActivity extends AppCompatActivity implements ServiceConnection,
		TimePickerDialogHandler {

	/**
	 * The pager of the current track; CarPagerChangeListener keeps its page in the middle
	 */
	static ViewPager mViewPager;

	PagerAdapter mPagerAdapter;

	PlayPauseButton mPlayPauseButton;

	ShuffleButton mShuffleButton;

	RepeatButton mRepeatButton;

	private TextView mTrackName;

	private TextView mArtistName;

	private TextView mElapsedTime;

	private ProgressBar mProgress;

	private CarPlayerBroadcastReceiver mPlaybackReceiver;

	private CarPlayerHandler mHandler;

	private ServiceToken mToken;

	/**
	 * Position where the current scan started
	 */
	private long mStartSeekPos;

	/**
	 * Scaled offset at which the last seek was sent
	 */
	private long mLastSeekEventTime;

	/**
	 * The sleep timer running, cancelled when another is set
	 */
	private CarSleepTimer mSleepTimer;

	/**
	 * Sends the user to the system's sound settings, where balance and fader live.
	 */
	static void luukIamYourFader(final Context context) {
		final Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The light overflow on car mode's dark toolbar, as ThemeUtils.setOverflowStyle gives it
		getTheme().applyStyle(R.style.OverflowLight, true);
		setContentView(R.layout.activity_car_player);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setTitle(R.string.drawer_car_mode);

		mHandler = new CarPlayerHandler(this);
		mPlaybackReceiver = new CarPlayerBroadcastReceiver(this);

		mPagerAdapter = new PagerAdapter(this);
		for (int i = 0; i < 3; i++) {
			mPagerAdapter.add(CarFragment.class, null);
		}
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(1);
		mViewPager.setOnPageChangeListener(new CarPagerChangeListener(this));

		mPlayPauseButton = (PlayPauseButton) findViewById(R.id.play_pause);
		mShuffleButton = (ShuffleButton) findViewById(R.id.shuffle);
		mRepeatButton = (RepeatButton) findViewById(R.id.repeat);
		((RepeatingImageButton) findViewById(R.id.previous))
				.setRepeatListener(new CarSeekRepeatListener(this));
		((RepeatingImageButton) findViewById(R.id.next))
				.setRepeatListener(new CarSeekForwardRepeatListener(this));
		findViewById(R.id.car_equalizer).setOnClickListener(new EqualizerLaunchClickListener(this));
		findViewById(R.id.car_fader).setOnClickListener(new FaderClickListener());

		mTrackName = (TextView) findViewById(R.id.song_name);
		mArtistName = (TextView) findViewById(R.id.artist_name);
		mElapsedTime = (TextView) findViewById(R.id.current_time);
		mProgress = (ProgressBar) findViewById(android.R.id.progress);
		mProgress.setMax(1000);

		mToken = MusicUtils.bindToService(this, this);
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		mPlayPauseButton.updateState();
		mShuffleButton.updateShuffleState();
		mRepeatButton.updateRepeatState();
		updateNowPlayingInfo();
		invalidateOptionsMenu();
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.dratetia.nexplayplus.playstatechanged");
		filter.addAction("com.dratetia.nexplayplus.shufflemodechanged");
		filter.addAction("com.dratetia.nexplayplus.repeatmodechanged");
		filter.addAction("com.dratetia.nexplayplus.metachanged");
		registerReceiver(mPlaybackReceiver, filter);
		queueNextRefresh(refreshCurrentTime());
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mPlaybackReceiver);
		mHandler.removeMessages(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicUtils.unbindFromService(mToken);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.car_player, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		final MenuItem favorite = menu.findItem(R.id.menu_item_favorite);
		favorite.setTitle(MusicUtils.isFavorite() ? R.string.car_unfavorite : R.string.car_favorite);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_favorite:
				MusicUtils.toggleFavorite();
				invalidateOptionsMenu();
				return true;
			case R.id.menu_item_timer:
				final TimePickerDialogFragment timePickerDialog = TimePickerDialogFragment.newInstance();
				final Bundle bundle = new Bundle();
				bundle.putBoolean("hours_24", true);
				timePickerDialog.setArguments(bundle);
				timePickerDialog.show(getSupportFragmentManager(), "time_dialog");
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Starts the sleep timer for the chosen hours and minutes
	 */
	@Override
	public void onDialogTimeSet(final int hourOfDay, final int minute) {
		if (mSleepTimer != null) {
			mSleepTimer.cancel();
		}
		mSleepTimer = new CarSleepTimer(this, (hourOfDay * 60L + minute) * 60L * 1000L);
		mSleepTimer.start();
	}

	/**
	 * The sleep timer is up: pause
	 */
	void TimeIsDone() {
		try {
			if (MusicUtils.mService != null) {
				MusicUtils.mService.pause();
			}
		} catch (final RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the current track's name and artist
	 */
	void updateNowPlayingInfo() {
		mTrackName.setText(MusicUtils.getTrackName());
		mArtistName.setText(MusicUtils.getArtistName());
		queueNextRefresh(1);
	}

	/**
	 * Schedules the next refresh of the elapsed time
	 */
	void queueNextRefresh(final long delay) {
		mHandler.removeMessages(1);
		if (MusicUtils.isPlaying()) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1), delay);
		}
	}

	/**
	 * Shows the elapsed time and progress
	 *
	 * @return The delay until the next refresh
	 */
	long refreshCurrentTime() {
		if (MusicUtils.mService == null) {
			return 500;
		}
		final long position = MusicUtils.position();
		final long duration = MusicUtils.duration();
		if (position >= 0 && duration > 0) {
			mElapsedTime.setText(MusicUtils.makeTimeString(this, position / 1000));
			mProgress.setProgress((int) (1000 * position / duration));
		} else {
			mElapsedTime.setText("--:--");
			mProgress.setProgress(1000);
		}
		// Next whole second
		return 1000 - Math.max(position, 0) % 1000;
	}

	/**
	 * Scans backwards while previous is held, going to the previous track past the start
	 *
	 * @param repcnt The repeat count, 0 on the first press, -1 on release
	 * @param delta How long the button has been held
	 */
	void scanBackward(final int repcnt, final long delta) {
		if (MusicUtils.mService == null) {
			return;
		}
		if (repcnt == 0) {
			mStartSeekPos = MusicUtils.position();
			mLastSeekEventTime = 0;
			return;
		}
		final long scaledDelta = delta < 5000 ? delta * 10 : 50000 + (delta - 5000) * 40;
		long newpos = mStartSeekPos - scaledDelta;
		if (newpos < 0) {
			MusicUtils.previous(this);
			final long duration = MusicUtils.duration();
			mStartSeekPos += duration;
			newpos += duration;
		}
		if (scaledDelta - mLastSeekEventTime > 250 || repcnt < 0) {
			MusicUtils.seek(newpos);
			mLastSeekEventTime = scaledDelta;
		}
		refreshCurrentTime();
	}

	/**
	 * Scans forwards while next is held, going to the next track past the end
	 *
	 * @param repcnt The repeat count, 0 on the first press, -1 on release
	 * @param delta How long the button has been held
	 */
	void scanForward(final int repcnt, final long delta) {
		if (MusicUtils.mService == null) {
			return;
		}
		if (repcnt == 0) {
			mStartSeekPos = MusicUtils.position();
			mLastSeekEventTime = 0;
			return;
		}
		final long scaledDelta = delta < 5000 ? delta * 10 : 50000 + (delta - 5000) * 40;
		long newpos = mStartSeekPos + scaledDelta;
		final long duration = MusicUtils.duration();
		if (newpos >= duration) {
			MusicUtils.next();
			mStartSeekPos -= duration;
			newpos -= duration;
		}
		if (scaledDelta - mLastSeekEventTime > 250 || repcnt < 0) {
			MusicUtils.seek(newpos);
			mLastSeekEventTime = scaledDelta;
		}
		refreshCurrentTime();
	}
}
