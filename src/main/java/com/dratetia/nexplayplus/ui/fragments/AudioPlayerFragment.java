package com.dratetia.nexplayplus.ui.fragments;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.icechen1.microwavetimepicker.TimePickerDialogFragment;
import com.icechen1.microwavetimepicker.TimePickerDialogFragment.TimePickerDialogHandler;
import com.dratetia.nexplayplus.IApolloService.Stub;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuView;
import com.dratetia.nexplayplus.adapters.PagerAdapter;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.menu.DeleteDialog.DeleteDialogCallback;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.ui.activities.SearchActivity;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NexThemeUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;
import com.dratetia.nexplayplus.widgets.PlayPauseButton;
import com.dratetia.nexplayplus.widgets.RepeatButton;
import com.dratetia.nexplayplus.widgets.RepeatingImageButton;
import com.dratetia.nexplayplus.widgets.RepeatingImageButton.RepeatListener;
import com.dratetia.nexplayplus.widgets.ShuffleButton;

/**
 * A class that shows the audio player
 *
 */
public class AudioPlayerFragment extends Fragment implements
		ServiceConnection, TimePickerDialogHandler, DeleteDialogCallback {
	
	/**
     * Theme resources
     */
    private ThemeUtils mResources;
    
    TextView lyricText;
    
    MaterialMenuView mMaterialMenu;
    
    private FrameLayout mPagerContainer;
    
    private ViewPager mViewPager;
    
    View mLyricView;
    
    private View mBottomActionBar;
    
    private Button mToggleButton;
    
    ObjectAnimator mFadeInAnimator;

    private ObjectAnimator mFadeOutAnimator;

	/**
	 * The root {@link View} for the list adapters
	 */
	private ViewGroup mRootView;

	/**
	 * Play and pause button
	 */
	PlayPauseButton mPlayPauseButton;

	/**
	 * Image button to toggle shuffle
	 */
	ShuffleButton mShuffleButton;

	/**
	 * Image button to go to the previous track
	 */
	private RepeatingImageButton mPreviousButton;

	/**
	 * Image button to go to the next track
	 */
	private RepeatingImageButton mNextButton;

	/**
	 * Image button to toggle repeat
	 */
	RepeatButton mRepeatButton;

	/**
	 * Track name
	 */
	private TextView mTrackName;

	/**
	 * Artist name
	 */
	private TextView mArtistName;

	/**
	 * Elapsed time of the track
	 */
	TextView mElapsedTime;

	/**
	 * Total time of the track
	 */
	private TextView mTotalTime;

	/**
	 * Scaled seek offset at which the last seek was sent
	 */
	long mLastSeekEventTime;

	/**
	 * Position where the current scan started
	 */
	long mStartSeekPos = 0;

	/**
	 * Time of the last display-only update while the seek bar is dragged
	 */
	long mLastDisplayUpdateTime;

	/**
	 * Track progress
	 */
	private SeekBar mProgress;
	
	/**
	 * True when you need to show options in the audio player
	 */
	 private static boolean sNeedsOptionsMenu = false;

	/**
	 * Long if a specific position is requested
	 */
	long mPosOverride = -1;

	/**
	 * Used to keep track of the music play/pause status
	 */
	private boolean mPaused = false;

	/**
	 * True while the user drags the seek bar
	 */
	boolean mIsSeeking = false;

	/**
	 * The top-level media broadcast receiver
	 */
	private PlayerBroadcastReceiver mPlaybackReceiver;

	/**
	 * Keeps track of the system state
	 */
	private RefreshHandler mProgressHandler;

	/**
	 * The duration of the track
	 */
	long sDuration;
	
	/**
	 * Theme image chooser
	 */
	private View mThemeChooserView;
	
	/**
	 * Default shared preferences
	 */
	private SharedPreferences PREFS;
	
	// Initialize the press listener for the toggle button
	private View.OnClickListener mPressListener = new EqualizerLaunchListener(this);

	/**
	 * Used to scan through the track with the seek bar
	 */
	private final SeekBar.OnSeekBarChangeListener mSeekListener = new ProgressSeekListener(this);

	/**
	 * Used to scan backwards while the previous button is held
	 */
	private final RepeatListener mPrevRepeatListener = new SeekRepeatFirstListener(this);

	/**
	 * Used to scan forwards while the next button is held
	 */
	private final RepeatListener mNextRepeatListener = new SeekRepeatSecondListener(this);
	
	 /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    PagerAdapter mPagerAdapter;
	
	/**
	 * Helper method for making a long from an intent extra. Returns -1 if the
	 * extra could not be found.
	 * 
	 * @param i
	 *            The {@link Intent} used to launch the audio player.
	 * @param key
	 *            The unique extra identifier.
	 * @param fallback
	 *            The extra holding the value as a string.
	 * @return valueOut A long representing the extra.
	 */
	private static long getIdForKey(Intent i, String key, String fallback) {
		// A negative long extra counts as absent (its default is -1), and only then is the string
		// extra tried. For example, with no long extra and a string "42", the result is 42. A
		// missing or unparsable string leaves -1, which callers treat as "not found".
		long valueOut = i.getLongExtra(key, -1);
		if (valueOut < 0) {
			String value = i.getStringExtra(fallback);
			if (value != null) {
				try {
					valueOut = Long.parseLong(value);
				} catch (NumberFormatException ignored) {
				}
			}
		}
		return valueOut;
	}

	/**
	 * Schedules the next progress refresh
	 * 
	 * @param delay
	 */
	void scheduleProgressUpdate(final long delay) {
		// While paused, nothing is queued. Message 1 is removed before the new one is sent, so
		// repeated calls replace the pending refresh and at most one is ever queued.
		if (!mPaused) {
			// Binds the handlers message to the system
			final Message message = mProgressHandler.obtainMessage(1);
			// Tidy up the queue
			mProgressHandler.removeMessages(1);
			// Music is playing, sending message updates
			mProgressHandler.sendMessageDelayed(message, delay);
		}
	}

	/**
	 * Scans backwards through the track, going to the previous track
	 * when the start is passed
	 * 
	 * @param repcnt The repeat count, 0 on the first press
	 * @param delta How long the button has been held
	 */
	void scanBackward(final int repcnt, final long delta) {
		if (MusicUtils.mService != null) {
			// The first press records an anchor position. Later repeats compute an offset from
			// that anchor rather than adding to the last seek.
			if (repcnt == 0) {
				mStartSeekPos = MusicUtils.position();
				mLastSeekEventTime = 0;
			} else {
				long scaledDelta;
				// Scan speed is 10x for the first 5 s of holding and 40x after that, and the two
				// parts meet at 50000 ms. For example, a 3000 ms hold gives 30000 ms, and a 7000
				// ms hold gives 50000 + 2000 * 40 = 130000 ms.
				if (delta < 5000) {
					// Seek at 10x speed for the first 5 seconds
					scaledDelta = delta * 10;
				} else {
					// Seek at 40x after that
					scaledDelta = 50000 + (delta - 5000) * 40;
				}
				long newpos = mStartSeekPos - scaledDelta;
				// Scanning past the start moves to the previous track. The duration is read after
				// previous(), so it belongs to the new track, and the position becomes that far
				// before its end. For example, anchor 10000 and offset 30000 give -20000; with a
				// new duration of 180000 that becomes 160000.
				if (newpos < 0) {
					// Move to the previous track
					MusicUtils.previous(getActivity());
					final long duration = MusicUtils.duration();
					mStartSeekPos += duration;
					newpos += duration;
				}
				// A seek is sent only once the offset has moved more than 250 ms past the last one
				// sent, to limit service calls. A negative repcnt always seeks, so the final
				// position is applied.
				if (scaledDelta - mLastSeekEventTime > 250 || repcnt < 0) {
					MusicUtils.seek(newpos);
					mLastSeekEventTime = scaledDelta;
				}
				// While the button is held, the display shows the scan position. A negative repcnt
				// clears the override, so refreshProgress reads the service position again.
				if (repcnt >= 0) {
					mPosOverride = newpos;
				} else {
					mPosOverride = -1;
				}
				refreshProgress();
			}
		}
	}

	/**
	 * @return Returns true when the audio player is on the screen
	 */
	public static boolean amIVisible() {
		// Returns a boolean visibility value.
		return sNeedsOptionsMenu;
	}
	
	/**
	 * Sets the current time of the track being played
	 * 
	 * @param time The curent time
	 */
	void updateElapsedText(final long time) {
		// Positions are in milliseconds, and the formatter takes seconds.
		mElapsedTime.setText(MusicUtils.makeTimeString(getActivity(), time / 1000));
	}

	/**
	 * Scans forwards through the track, going to the next track
	 * when the end is passed
	 * 
	 * @param repcnt The repeat count, 0 on the first press
	 * @param delta How long the button has been held
	 */
	void scanForward(final int repcnt, final long delta) {
		if (MusicUtils.mService != null) {
			if (repcnt == 0) {
				mStartSeekPos = MusicUtils.position();
				mLastSeekEventTime = 0;
			} else {
				long scaledDelta;
				if (delta < 5000) {
					// Seek at 10x speed for the first 5 seconds
					scaledDelta = delta * 10;
				} else {
					// Seek at 40x after that
					scaledDelta = 50000 + (delta - 5000) * 40;
				}
				// Unlike scanBackward, the duration is read before next(), so the old track's
				// length is subtracted. For example, newpos 190000 on a 180000 track becomes 10000
				// on the next track.
				long newpos = mStartSeekPos + scaledDelta;
				final long duration = MusicUtils.duration();
				if (newpos >= duration) {
					// Move to the next track
					MusicUtils.next();
					mStartSeekPos -= duration;
					newpos -= duration;
				}
				if (scaledDelta - mLastSeekEventTime > 250 || repcnt < 0) {
					MusicUtils.seek(newpos);
					mLastSeekEventTime = scaledDelta;
				}
				if (repcnt >= 0) {
					mPosOverride = newpos;
				} else {
					mPosOverride = -1;
				}
				refreshProgress();
			}
		}
	}

	/**
	 * Reloads the queue page
	 */
	void refreshQueue() {
		((QueueFragment) mPagerAdapter.getFragment(0)).refreshQueue();
	}
	
	/**
	 * Re-Initialize different UI elements
	 */
	final void refreshTrackInfo() {
		
		// Each reload of the track info resets the menu icon and hides the lyric view.
		mMaterialMenu.animateState(IconState.BURGER);
		
		fadeOutView();
		
		mTrackName.setText(MusicUtils.getTrackName());
		
		mArtistName.setText(MusicUtils.getArtistName());
		
		mTotalTime.setText(MusicUtils.makeTimeString(getActivity(), MusicUtils.duration() / 1000));
		
		// A 1 ms delay makes the handler refresh the progress almost at once, but only if not
		// paused.
		scheduleProgressUpdate(1L);
	}
	
	/**
	 * @return The delay until the next progress refresh
	 */
	final long refreshProgress() {
		// This 500 ms is returned when the service is not bound or when a call throws, since the
		// catch below swallows every exception.
		long nextUpdate = 500L;
		if (MusicUtils.mService != null) {
			try {
				//get the millis of the period
				long currentTime;
				// An override of 0 or more, set while scanning, takes precedence over the service
				// position.
				if (mPosOverride < 0) {
					currentTime = MusicUtils.position();
				} else {
					currentTime = mPosOverride;
				}
				// Set the current time
				if (currentTime >= 0 && MusicUtils.duration() > 0) {
					// Update the progress
					updateElapsedText(currentTime);
					// The progress scale is 0 to 1000. For example, 90000 of 180000 ms gives 500.
					// Multiplying in long avoids int overflow on long tracks, and the duration > 0
					// check above guards the division.
					mProgress.setProgress((int) (1000 * currentTime / MusicUtils.duration()));
					// the progress bar has been set
					if (mIsSeeking) {
						// While the user drags, only the bar is updated, and the refresh repeats
						// every 500 ms.
						return nextUpdate;
					} else if (!MusicUtils.isPlaying()) {
					// Media is paused
						final int visibility = mElapsedTime.getVisibility();
					// Create a toggle switch to show and hide the time text
						final int elapsedVisibility = visibility != View.INVISIBLE ? View.INVISIBLE
								: View.VISIBLE;
						// Update the text visibility
						mElapsedTime.setVisibility(elapsedVisibility);
						// When paused, each call flips the visibility, so the elapsed time blinks
						// at the 500 ms rate.
						return nextUpdate;
					} else {
						// Make the time text visible
						mElapsedTime.setVisibility(View.VISIBLE);
					}
				} else {
					// An unknown position or duration shows a placeholder and a full bar.
					mElapsedTime.setText("--:--");
					mProgress.setProgress(1000);
				}
				// Time left until the next full second
				final long remaining = 1000 - currentTime % 1000;
				// The width sets how much track time one pixel of the bar stands for.
				int width = mProgress.getWidth();
				// Why would this ever be 0, unless it was never properly laid out?
				if (width == 0) {
					width = 320;
				}
				// The next refresh waits for one pixel's worth of time, but never past the next
				// full second, so the elapsed text changes on time. It waits at least 20 ms. For
				// example, 180000 / 320 = 562 ms; if the position is 90400 ms, 600 ms remain to
				// the second, so 562 ms is kept.
				nextUpdate = MusicUtils.duration() / width;
				// Calculate the next update
				if (nextUpdate > remaining) {
				// Prep the next update
					nextUpdate = remaining;
				} else if (nextUpdate < 20) {
				// Make sure the progress updates no faster than 20ms to spare any performance.
					nextUpdate = 20;
				}
				
			} catch (final Exception ignored) {
			}
		}
		return nextUpdate;
	}

	/**
	 * Fades out the lyric view
	 */
	final void fadeOutView() {
		// Each animator is built once on first use and reused, so mLyricView must already be set
		// by onCreateView. Fade out runs from the current alpha, while fade in always starts from
		// 0.
		if (mFadeOutAnimator == null) {
			mFadeOutAnimator = ObjectAnimator.ofFloat(mLyricView, View.ALPHA, 0.0f);
			mFadeOutAnimator.addListener(new HideOnEndListener(this));
		}
		mFadeOutAnimator.start();
	}

	/**
	 * Fades in the lyric view
	 */
	void fadeInView() {
		if (mFadeInAnimator == null) {
			mFadeInAnimator = ObjectAnimator.ofFloat(mLyricView, View.ALPHA, 0.0f, 1.0f);
			mFadeInAnimator.addListener(new ShowOnStartListener(this));
		}
		mFadeInAnimator.start();
	}

	/**
	 * Loads the lyrics of the current track
	 */
	void fetchLyrics() {
		// The task receives the artist first and the track name second.
		new LyricsLoadTask(this).execute(new String[] {
				MusicUtils.getArtistName(), MusicUtils.getTrackName()
		});
	}
	
	/**
	 * The flag is static, so it is shared by every instance. It gates onCreateOptionsMenu and
	 * onPrepareOptionsMenu and is what amIVisible reports.
	 */
	public static boolean needOptions(boolean value) {
        sNeedsOptionsMenu = value;
        return value;
    }

	/**
	 * This shows the message, then calls pause if the service is bound. A RemoteException is only
	 * logged.
	 */
	public void TimeIsDone() {
		String goodNightText = new String("Good night!");

		AppMsg.makeText(getActivity(), goodNightText, AppMsg.STYLE_CONFIRM)
				.show();
        try {
			if (MusicUtils.mService != null) {
				if (MusicUtils.mService.isPlaying()) {
					MusicUtils.mService.pause();
				} else {
					MusicUtils.mService.pause();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu,
			final MenuInflater inflater) {
		// With the flag unset, no items are added at all.
		if (sNeedsOptionsMenu == true) {
			inflater.inflate(R.menu.global_search, menu);
			// The toolbars it shows on are dark (status_bar) in both themes, as a holo dark
			// action bar was: the white icon
			mResources.setSearchIcon(menu, "white");
			
			// This looks up the item by the same id (menu_search) that onOptionsItemSelected handles to
			// open search, so it must run after the inflate above.
			MenuItem searchIcon = menu.findItem(R.id.menu_search);
			
			NexThemeUtils.setActionBarItem(getActivity(), searchIcon, "nexmusic_search");

			inflater.inflate(R.menu.favorite, menu);
			inflater.inflate(R.menu.shuffle, menu);
			inflater.inflate(R.menu.delete, menu);
			inflater.inflate(R.menu.timer, menu);
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		
		// Inflate the custom layout for the audio player
		mRootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_audio_player, null);
		// Enable the options menu
		setHasOptionsMenu(true);
		
		// mResources, the handler, the receiver and PREFS are created here. onStart, onDestroy and
		// the menu callbacks rely on them, so they depend on this running first.
		mResources = new ThemeUtils(getActivity());
		// Initialize the handler
		mProgressHandler = new RefreshHandler(this);
		// Initialize the broadcast receiver
		mPlaybackReceiver = new PlayerBroadcastReceiver(this);
		
		PREFS = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		
		mMaterialMenu = (MaterialMenuView) mRootView.findViewById(R.id.mmv);
		mMaterialMenu.setOnClickListener(new MenuToggleClickListener(this));
		
		lyricText = (TextView) mRootView.findViewById(R.id.lyric_view);
		mLyricView = mRootView.findViewById(R.id.fake_actionbar);
		
		mToggleButton = (Button) mRootView.findViewById(R.id.btn_toggle_view);
		mToggleButton.setOnClickListener(mPressListener);
		
		mPagerContainer = (FrameLayout) mRootView.findViewById(R.id.pager_container);
        mPagerContainer.setBackgroundDrawable(mResources.getDrawable("audio_player_pager_container"));
		
        // The pages are child fragments: the library screen has a pager of the same id
        mPagerAdapter = new PagerAdapter(this, 0);
        // Page order matters: page 0 must stay the queue, because several methods cast
        // getFragment(0) to QueueFragment.
        mPagerAdapter.add(QueueFragment.class, null);
        mPagerAdapter.add(NowPlayingFragment.class, null);
        
        mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);
		// The pager opens on the now playing page.
		mViewPager.setCurrentItem(1);
		
		// Control the music service
		mPlayPauseButton = (PlayPauseButton) mRootView
				.findViewById(R.id.play_pause);
		// Control shuffle mode
		mShuffleButton = (ShuffleButton) mRootView.findViewById(R.id.shuffle);
		// Control repeat mode
		mRepeatButton = (RepeatButton) mRootView.findViewById(R.id.repeat);
		// Control the previous button
		mPreviousButton = (RepeatingImageButton) mRootView
				.findViewById(R.id.previous);
		// Control the next button
		mNextButton = (RepeatingImageButton) mRootView.findViewById(R.id.next);
		// Display the track name
		mTrackName = (TextView) mRootView.findViewById(R.id.song_view);
		mTrackName.setText(MusicUtils.getTrackName());
		// Display the artist name
		mArtistName = (TextView) mRootView.findViewById(R.id.artist_name);
		mArtistName.setText(MusicUtils.getArtistName());
		// Control the elapsed time display
		mElapsedTime = (TextView) mRootView
				.findViewById(R.id.current_time);
		// Control the seekBar time
		mTotalTime = (TextView) mRootView.findViewById(R.id.total_time);
		// Control seeking
		mProgress = (SeekBar) mRootView.findViewById(android.R.id.progress);
		// Play the previous song
		mPreviousButton.setRepeatListener(mPrevRepeatListener);
		// Play the next song
		mNextButton.setRepeatListener(mNextRepeatListener);
		
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		mBottomActionBar = mRootView.findViewById(R.id.bottom_actionbar);
		mThemeChooserView = mRootView.findViewById(R.id.theme_chooser_bottom_actionbar);
		
		// This light background is the default. The holodark portrait branch and the theme chooser
		// below may replace it.
		mViewPager.setBackgroundColor(getResources().getColor(R.color.view_pager_holo_light));
		
		// Action bar text
		if (PREFS.getBoolean("holodark", false)) {
			mLyricView.setBackgroundColor(getResources().getColor(R.color.view_pager_holo_dark));
			lyricText.setTextColor(getResources().getColor(R.color.text_light));
			mMaterialMenu.setColor(Color.WHITE);
			// Action bar text
			if(ApolloUtils.isPortrait(getActivity())){
				mViewPager.setBackgroundColor(getResources().getColor(R.color.view_pager_holo_dark));
				mTotalTime.setTextColor(getResources().getColor(R.color.text_light));
				mElapsedTime.setTextColor(getResources().getColor(R.color.text_light));
				mThemeChooserView.setBackgroundColor(getResources().getColor(R.color.playback_holo_dark));
				mBottomActionBar.setBackgroundColor(getResources().getColor(R.color.playback_holo_dark));
				mTrackName.setTextColor(getResources().getColor(R.color.text_light));
				mArtistName.setTextColor(getResources().getColor(R.color.text_light));
			} else if (ApolloUtils.isLandscape(getActivity())) {
				mTrackName.setTextColor(getResources().getColor(R.color.text_light));
				mArtistName.setTextColor(getResources().getColor(R.color.text_light));
				mTotalTime.setTextColor(getResources().getColor(R.color.text_light));
				mElapsedTime.setTextColor(getResources().getColor(R.color.text_light));
				mBottomActionBar.setBackgroundColor(getResources().getColor(R.color.playback_holo_dark));
			}
		} else {
			if (PREFS.getBoolean("dark_bottom", false)) {
				mBottomActionBar.setBackgroundColor(getResources().getColor(R.color.bottom_background));
				mTotalTime.setTextColor(getResources().getColor(R.color.text_light));
				mElapsedTime.setTextColor(getResources().getColor(R.color.text_light));
			}
			if (ApolloUtils.isLandscape(getActivity())) {
				if (PREFS.getBoolean("dark_bottom", false)) {
					mTrackName.setTextColor(getResources().getColor(R.color.text_light));
					mArtistName.setTextColor(getResources().getColor(R.color.text_light));
				}
			}
		}
		
		// Init the theme chooser on mThemeChooserView
		if (ApolloUtils.isPortrait(getActivity())) {
		NexThemeUtils.initThemeChooser(getActivity(),
				mThemeChooserView, "nowplaying_containers", 0);
		}
		
		// These theme calls run after the preference-based colors, so whatever they set is applied
		// last.
		NexThemeUtils.setTextColor(getActivity(), mTrackName, "audio_player_text_color");
		NexThemeUtils.setTextColor(getActivity(), mArtistName, "audio_player_text_color");
		NexThemeUtils.setTextColor(getActivity(), mElapsedTime, "audio_player_text_color");
		NexThemeUtils.setTextColor(getActivity(), mTotalTime, "audio_player_text_color");
		NexThemeUtils.setTextColor(getActivity(), lyricText, "lyric_text_color");
		NexThemeUtils.setBackgroundColor(getActivity(), mLyricView, "Lyric_background");
		// Now initialize the bottom action bar
		NexThemeUtils.initThemeChooser(getActivity(),
				mBottomActionBar, "nowplaying_containers", 0);
		
		NexThemeUtils.initThemeChooser(getActivity(),
				mViewPager, "viewpager", 0);
		
		NexThemeUtils.setProgessDrawable(getActivity(), mProgress, "nexmusic_seekbar_background");

		return mRootView;
	}
	
	@Override
	public void onDelete(long[] mtrackList) {
		((QueueFragment) mPagerAdapter.getFragment(0)).refreshQueue();
		MusicUtils.getQueue();
	}
	
	@Override
	public void onDestroy() {
		// Removing message 1 drops any pending refresh. unregisterReceiver throws if the receiver
		// is not registered, so that failure is swallowed.
		super.onDestroy();
		
		// Stop the updates
		mPaused = false;
		
		// Cancel updates
		mProgressHandler.removeMessages(1);
        try {
			getActivity().unregisterReceiver(mPlaybackReceiver);
		} catch (final Throwable ignored) {
		}
	}
	
	@Override
    public void onDialogTimeSet(int hourOfDay, int minute) {
            String timerIsSet = new String("Timer is set for " +
            		hourOfDay + " Hours and " + minute + " Minutes");

            // This converts hours and minutes to milliseconds. For example, 1 h 30 min gives
            // 3600000 + 1800000 = 5400000. An int holds up to about 596 hours.
            Integer hoursToMilli = (hourOfDay * 60000) * 60;
            Integer minsToMilli = minute * 60000;
  
            Integer finalTime = hoursToMilli + minsToMilli;

            AppMsg.makeText(getActivity(), timerIsSet,
            		AppMsg.STYLE_CONFIRM).show();
            Toast toast = Toast.makeText(getActivity(), timerIsSet, Toast.LENGTH_SHORT);
            toast.show();
           
            // The timer receives the total in milliseconds.
            AudioPlayerTimer timer = new AudioPlayerTimer(this, finalTime);
            timer.start();
    }
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled;
		// The position of default does not affect matching. Only the case that finishes the
		// activity falls into it, and super then decides the result.
		switch (item.getItemId()) {
		case R.id.menu_home:
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			getActivity().finish();
			startActivity(intent);
			// Falls through to the default handling
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		case R.id.menu_item_shuffle_all:
			MusicUtils.shuffleAll(getActivity());
			((QueueFragment) mPagerAdapter.getFragment(0)).refreshQueue();
			handled = true;
			break;
		case R.id.menu_item_share:
			// Without both names nothing is shared, but the item still counts as handled.
			if (MusicUtils.getTrackName() != null
					&& MusicUtils.getArtistName() != null) {
				Intent shareIntent = new Intent();
				String shareMessage = getString(R.string.now_listening_to,
						MusicUtils.getTrackName(), MusicUtils.getArtistName());
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
				startActivity(Intent.createChooser(shareIntent,
						getString(R.string.share_track_using)));
			}
			handled = true;
			break;
		case R.id.menu_item_favorite:
			MusicUtils.toggleFavorite();
			// Rebuilding the menu lets onPrepareOptionsMenu redraw the favorite icon.
			getActivity().invalidateOptionsMenu();
			handled = true;
			break;
			
		case R.id.menu_item_delete:
			// Only the current track's id is passed for deletion.
			DeleteDialog
					.newInstance(
							MusicUtils.getTrackName(),
							new long[] { MusicUtils
									.getCurrentAudioId() }, null).show(
							getActivity().getSupportFragmentManager(),
							"DeleteDialog");
			handled = true;
			break;
			
        case R.id.menu_item_timer:
        	opendialog();
			handled = true;
			break;
			
		// The request code is 0.
		case R.id.menu_search:
			// Open the search screen
			startActivityForResult(new Intent(getActivity(),
					SearchActivity.class), 0);
			handled = true;
			break;
		}
		return handled;
	}
	
	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		if (sNeedsOptionsMenu == true) {
			mResources.setFavoriteIcon(menu);
		}
	}

	@Override
	public void onServiceConnected(final ComponentName name,
			final IBinder service) {
		// The service is stored in shared static state, and every null check on
		// MusicUtils.mService in this class reads it.
		MusicUtils.mService = Stub.asInterface(service);
		// Current info
		final Intent intent = getActivity().getIntent();
		if (intent != null && MusicUtils.mService != null) {
			final Uri uri = intent.getData();
			final String mimeType = intent.getType();
			boolean handled = false;
			// A non-empty data URI wins over the mime type checks.
			if (uri != null && uri.toString().length() > 0) {
				MusicUtils.playFile(getActivity(), uri);
				handled = true;
			} else if (MediaStore.Audio.Playlists.CONTENT_TYPE
					.equals(mimeType)) {
				final long id = getIdForKey(intent, "playlistId", "playlist");
				// A negative id means the extras held no usable id, so the intent stays unhandled.
				if (id >= 0) {
					MusicUtils.playPlaylist(getActivity(), id);
					handled = true;
				}
			} else if (MediaStore.Audio.Albums.CONTENT_TYPE.equals(mimeType)) {
				final long id = getIdForKey(intent, "albumId", "album");
				if (id >= 0) {
					// Without a position extra, playback starts at 0.
					final int position = intent.getIntExtra("position", 0);
					MusicUtils.playAlbum(getActivity(), id, position);
					handled = true;
				}
			} else if (MediaStore.Audio.Artists.CONTENT_TYPE.equals(mimeType)) {
				final long id = getIdForKey(intent, "artistId", "artist");
				if (id >= 0) {
					final int position = intent.getIntExtra("position", 0);
					MusicUtils.playArtist(getActivity(), id, position);
					handled = true;
				}
			}
			if (handled) {

				// Swapping in an empty intent means a later reconnect will not replay the same
				// request.
				final Intent i = new Intent();
				getActivity().setIntent(i);
				((QueueFragment) mPagerAdapter.getFragment(0)).refreshQueue(); 
			}
		}
		// Set the playback drawables
		mPlayPauseButton.updateState();
		mShuffleButton.updateShuffleState();
		mRepeatButton.updateRepeatState();
		refreshTrackInfo();
		getActivity().invalidateOptionsMenu();
		
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		// Clearing it makes the guarded methods skip service calls until the service reconnects.
		MusicUtils.mService = null;
	}
	
	@Override
	public void onStart() {
		// The receiver registered here is unregistered in onStop, so what it missed meanwhile is
		// shown here.
		super.onStart();
		// Track changes
		final IntentFilter mPlaybackStatus = new IntentFilter();
		// Play and pause changes
		mPlaybackStatus.addAction("com.dratetia.nexplayplus.playstatechanged");
		// Shuffle changes
		mPlaybackStatus.addAction("com.dratetia.nexplayplus.shufflemodechanged");
		// Repeat changes
		mPlaybackStatus.addAction("com.dratetia.nexplayplus.repeatmodechanged");
		// Track changes
		mPlaybackStatus.addAction("com.dratetia.nexplayplus.metachanged");
		// Update the queue
		mPlaybackStatus.addAction("com.dratetia.nexplayplus.queuechanged");
		// Update the system
		mPlaybackStatus.addAction("com.dratetia.nexplayplus.refresh");
		// Let the receiver preform actions
		getActivity().registerReceiver(mPlaybackReceiver, mPlaybackStatus);
		// Set the playback drawables
		mPlayPauseButton.updateState();
		mShuffleButton.updateShuffleState();
		mRepeatButton.updateRepeatState();
		// Update the UI if the song ended while the fragment was paused
		scheduleProgressUpdate(refreshProgress());
		// Refresh the current track info
		refreshTrackInfo(); 
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mPlaybackReceiver);
	}

	public void opendialog() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Any earlier dialog with this tag is removed in the same transaction, so only one picker
		// is shown.
		Fragment prev = fm.findFragmentByTag("time_dialog");
		if (prev != null) {
			ft.remove(prev);
		}

		TimePickerDialogFragment timePickerDialog = TimePickerDialogFragment
				.newInstance();

		Bundle bundle = new Bundle();
		// The picker is asked for 24-hour input.
		bundle.putBoolean("hours_24", true);
		timePickerDialog.setArguments(bundle);

		// show with a transaction commits it, including the removal above.
		timePickerDialog.show(ft, "time_dialog");

	}
}
