package com.dratetia.nexplayplus.ui.activities;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicStateListener;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.fragments.AudioPlayerFragment;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.MusicUtils.ServiceToken;
import com.dratetia.nexplayplus.widgets.PlayPauseButton;
import com.dratetia.nexplayplus.widgets.RepeatButton;
import com.dratetia.nexplayplus.widgets.ShuffleButton;
import com.dratetia.nexplayplus.widgets.theme.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * The shell of the library screens: the layout each screen names, the binding to the playback
 * service, and the sliding player panel whose mini bar shows the current track with play/pause,
 * repeat and shuffle. Its statics act on the screen in front.
 */
public abstract class BaseActivity extends AppCompatActivity implements ServiceConnection {

	/** The screen in front, for the statics. */
	private static BaseActivity sActivity;


	final ArrayList<MusicStateListener> mMusicStateListeners = new ArrayList<MusicStateListener>();
	final Handler handler = new Handler(new BaseActivityMessageHandler(this));

	PlayPauseButton mPlayPauseButton;
	RepeatButton mRepeatButton;
	ShuffleButton mShuffleButton;
	SharedPreferences mPreferences;
	SlidingUpPanelLayout mSlidingPanel;
	View mPlayerLayout;
	View mQueueLayout;
	ColorDrawable mPlayerBackground;
	Animator mRevealAnimator;
	private TextView mTrackName;
	private TextView mArtistName;
	private SeekBar mProgress;

	long lastSeekTime;
	long seekPosition = -1L;
	long duration;
	boolean userTracking;

	private ServiceToken mToken;
	private BaseActivityBroadcastReceiver mPlaybackStatus;
	/** Hears the refresh for the activity's whole life, so lists behind another screen reload too. */
	private BaseActivityBroadcastReceiver mRefresh;
	private MetaChangedReceiver mMetaChanged;
	private BaseSleepTimer mSleepTimer;

	/** @return the layout of the screen. */
	public abstract int setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(setContentView());
		mToken = MusicUtils.bindToService(this, this);
		initSlider();
		mPlayerLayout = findViewById(R.id.player);
		mQueueLayout = findViewById(R.id.queue_layout);
		mPlayPauseButton = (PlayPauseButton) findViewById(R.id.action_button_play);
		mRepeatButton = (RepeatButton) findViewById(R.id.action_button_repeat);
		mShuffleButton = (ShuffleButton) findViewById(R.id.action_button_shuffle);
		mTrackName = (TextView) findViewById(R.id.bottom_action_bar_line_one);
		mArtistName = (TextView) findViewById(R.id.bottom_action_bar_line_two);
		mProgress = (SeekBar) findViewById(R.id.progress);
		if (mProgress != null) {
			mProgress.setMax(1000);
			mProgress.setOnSeekBarChangeListener(new BaseSeekBarListener(this));
		}
		if (mSlidingPanel != null) {
			mSlidingPanel.setPanelSlideListener(new BasePanelSlideListener(this));
		}
		if (savedInstanceState == null && mQueueLayout != null) {
			// The expanded panel shows the player.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.queue_layout, new AudioPlayerFragment()).commit();
		}
		mPlaybackStatus = new BaseActivityBroadcastReceiver(this);
		mMetaChanged = new MetaChangedReceiver(this);
		mRefresh = new BaseActivityBroadcastReceiver(this);
		registerReceiver(mRefresh, new IntentFilter("com.dratetia.nexplayplus.refresh"));
	}

	/** Finds the sliding player panel. ProfileActivity finds its own views as well. */
	public void initSlider() {
		mSlidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.dratetia.nexplayplus.playstatechanged");
		filter.addAction("com.dratetia.nexplayplus.shufflemodechanged");
		filter.addAction("com.dratetia.nexplayplus.repeatmodechanged");
		filter.addAction("com.dratetia.nexplayplus.metachanged");
		registerReceiver(mPlaybackStatus, filter);
		final IntentFilter metaFilter = new IntentFilter("com.dratetia.nexplayplus.metachanged");
		metaFilter.addAction("com.dratetia.nexplayplus.playstatechanged");
		registerReceiver(mMetaChanged, metaFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sActivity = this;
		// The player's items show while this screen's own panel is open (ProfileActivity's is
		// closed when it is left).
		AudioPlayerFragment.needOptions(mSlidingPanel != null && mSlidingPanel.isExpanded());
		invalidateOptionsMenu();
		updatePlaybackControls();
		updateNowPlayingInfo();
		onRefresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mPlaybackStatus);
		unregisterReceiver(mMetaChanged);
		handler.removeMessages(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefresh);
		if (mToken != null) {
			MusicUtils.unbindFromService(mToken);
			mToken = null;
		}
		mMusicStateListeners.clear();
		if (sActivity == this) {
			sActivity = null;
		}
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		// The player in the panel is handed the connection it doesn't make itself.
		final Fragment player = getSupportFragmentManager().findFragmentById(R.id.queue_layout);
		if (player instanceof ServiceConnection) {
			((ServiceConnection) player).onServiceConnected(name, service);
		}
		updatePlaybackControls();
		updateNowPlayingInfo();
		onRefresh();
		invalidateOptionsMenu();
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
	}

	/** Lists that reload on metachanged and refresh register here. */
	public void setMusicStateListenerListener(final MusicStateListener status) {
		if (status != null) {
			mMusicStateListeners.add(status);
		}
	}

	private void updatePlaybackControls() {
		if (mPlayPauseButton != null) {
			mPlayPauseButton.updateState();
		}
		if (mRepeatButton != null) {
			mRepeatButton.updateRepeatState();
		}
		if (mShuffleButton != null) {
			mShuffleButton.updateShuffleState();
		}
	}

	/** Shows the current track in the mini bar, and the bar only while a track is loaded. */
	void updateNowPlayingInfo() {
		if (mTrackName != null) {
			mTrackName.setText(MusicUtils.getTrackName());
			mArtistName.setText(MusicUtils.getArtistName());
		}
		toggleBottomActionBar();
	}

	/** Shows or hides the player panel's bar; ProfileActivity also sets the panel height. */
	public void toggleBottomActionBar() {
		final View bar = findViewById(R.id.bottom_action_bar);
		if (bar != null) {
			bar.setVisibility(MusicUtils.getCurrentAudioId() != -1 ? View.VISIBLE : View.GONE);
		}
	}

	/** Restarts the progress refresh. */
	void onRefresh() {
		queueNextRefresh(refreshCurrentTime());
	}

	/**
	 * Moves the mini bar's progress to the current position.
	 *
	 * @return the delay until the next refresh, or -1 when nothing plays
	 */
	long refreshCurrentTime() {
		if (MusicUtils.mService == null) {
			return -1;
		}
		final long pos = seekPosition < 0 ? MusicUtils.position() : seekPosition;
		duration = MusicUtils.duration();
		if (mProgress != null && duration > 0) {
			mProgress.setProgress((int) (1000 * pos / duration));
		}
		return MusicUtils.isPlaying() ? 500 : -1;
	}

	void queueNextRefresh(final long delay) {
		handler.removeMessages(1);
		if (delay >= 0) {
			handler.sendMessageDelayed(handler.obtainMessage(1), delay);
		}
	}

	/** Slides a view in from above its place and shows it. */
	public void slideToBottom(final View view) {
		final TranslateAnimation slide = new TranslateAnimation(0, 0, -view.getHeight(), 0);
		slide.setDuration(500);
		view.startAnimation(slide);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Colours the status bar: black while the player panel is over the screen, the themed strip
	 * colour otherwise.
	 */
	public void colorDecor(final boolean isSlide) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(isSlide ? Color.BLACK
					: getResources().getColor(R.color.status_bar));
		}
	}

	/** Back first closes an open player panel and stays on this screen. */
	@Override
	public void onBackPressed() {
		if (mSlidingPanel != null && mSlidingPanel.isExpanded()) {
			mSlidingPanel.collapsePane();
		} else {
			super.onBackPressed();
		}
	}

	/** The sleep timer: pauses playback after the picked hours and minutes. */
	public void onDialogTimeSet(final int hourOfDay, final int minute) {
		if (mSleepTimer != null) {
			mSleepTimer.cancel();
		}
		mSleepTimer = new BaseSleepTimer(this, (hourOfDay * 60L + minute) * 60L * 1000L);
		mSleepTimer.start();
	}

	/** Called when the sleep timer runs out. */
	public void TimeIsDone() {
		mSleepTimer = null;
		if (MusicUtils.isPlaying()) {
			MusicUtils.playOrPause();
		}
	}

	/** @return the fragment manager of the screen in front, for the dialogs the lists open. */
	public static FragmentManager getFrag() {
		return sActivity.getSupportFragmentManager();
	}

	/** @return the status bar height on KitKat and up, by which toolbars are pushed down. */
	public static int addPadding() {
		if (sActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return 0;
		}
		final int id = sActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? sActivity.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void openSlider() {
		if (sActivity != null && sActivity.mSlidingPanel != null && !sActivity.mSlidingPanel.isExpanded()) {
			sActivity.mSlidingPanel.expandPane();
		}
	}

	public static void closeSlider() {
		if (sActivity != null && sActivity.mSlidingPanel != null && sActivity.mSlidingPanel.isExpanded()) {
			sActivity.mSlidingPanel.collapsePane();
		}
	}

	public static void setStatusColor(final boolean isSlide) {
		if (sActivity != null) {
			sActivity.colorDecor(isSlide);
		}
	}

	/** Shows or hides the screen's toolbar, with a fade when animate is set. */
	public static void setToolbarVisibility(final boolean visible, final boolean animate) {
		final View toolbar = sActivity == null ? null : sActivity.findViewById(R.id.actionbar);
		if (toolbar != null) {
			if (animate) {
				toolbar.animate().alpha(visible ? 1f : 0f).setDuration(300);
			}
			toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** Colours the navigation bar like the status bar. */
	public static void setNavBar(final boolean themed) {
		if (sActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sActivity.getWindow().setNavigationBarColor(themed
					? sActivity.getResources().getColor(R.color.status_bar) : Color.BLACK);
		}
	}

	/**
	 * A detail page covers the library. The shell keeps no state for it: the page hides the
	 * toolbar and colours the bars through the calls above.
	 */
	public static void setIsDetail(final boolean isDetail) {
	}

	/** While a playlist is open its name is the toolbar's title. */
	public static void setPlaylistState(final boolean isPlaylist, final String name) {
		if (sActivity != null && sActivity.getSupportActionBar() != null && isPlaylist) {
			sActivity.getSupportActionBar().setTitle(name);
		}
	}
}
