/*
 * Shows the playing track above a drag-sortable list of the play queue, with transport controls, a
 * seek bar, artwork, palette colours and a sleep timer. The list is filled by loader 0, a
 * QueueLoader whose results replace the adapter contents. Drags, removals and context-menu actions
 * change the adapter and then the service queue through MusicUtils. A receiver registered between
 * onStart and onStop, and handler messages posted by scheduleProgressUpdate, keep controls and
 * progress in step with the service. The list has one header row, so list positions are adapter
 * indices plus one throughout.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.icechen1.microwavetimepicker.TimePickerDialogFragment;
import com.icechen1.microwavetimepicker.TimePickerDialogFragment.TimePickerDialogHandler;
import com.dratetia.nexplayplus.IApolloService;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.SongAdapter;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.dragdrop.DragSortListView;
import com.dratetia.nexplayplus.dragdrop.DragSortListView.DragScrollProfile;
import com.dratetia.nexplayplus.dragdrop.DragSortListView.DropListener;
import com.dratetia.nexplayplus.dragdrop.DragSortListView.RemoveListener;
import com.dratetia.nexplayplus.loaders.NowPlayingCursor;
import com.dratetia.nexplayplus.loaders.QueueLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.menu.DeleteDialog.DeleteDialogCallback;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.provider.FavoritesStore;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dratetia.nexplayplus.utils.ThemeUtils;
import com.dratetia.nexplayplus.widgets.PlayPauseButton;
import com.dratetia.nexplayplus.widgets.RepeatButton;
import com.dratetia.nexplayplus.widgets.RepeatingImageButton;
import com.dratetia.nexplayplus.widgets.ShuffleButton;

import java.util.List;
import java.util.Random;

/**
 * Acts as its own service connection, loader callbacks, item click, drop, remove and drag-scroll
 * profile, timer handler and delete callback, so each of those components calls straight back into
 * methods here.
 */
public class MaterialQueueFragment extends Fragment implements ServiceConnection, LoaderCallbacks<List<Song>>,
	OnItemClickListener, TimePickerDialogHandler, DragScrollProfile, DropListener, RemoveListener, DeleteDialogCallback{

	/**
	 * Last song picked by drop, remove or the context menu; the Delete menu action reads its name.
	 */
	private Song currentSong;

	/**
	 * Details of the long-pressed row, captured in onCreateContextMenu because
	 * onContextItemSelected runs only after the menu is chosen from.
	 */
	private String contextSongName, contextAlbumName, contextArtistName;
	/**
	 * Adapter index of that row, already corrected for the header row.
	 */
	private int contextPosition;
	private long contextSongId;

	private SongAdapter songAdapter;

	/**
	 * seekPosition is -1 unless a scan is running, in which case updateProgress shows it instead
	 * of the live position; seekBasePosition is the track position when the scan started.
	 */
	long seekPosition = -1, seekBasePosition = 0;

	// Scan delta at which the last seek was performed
	long lastSeekDelta;

	long lastSeekBarEventTime;

	/**
	 * scheduleProgressUpdate posts nothing while this is true; onDestroy sets it false.
	 */
	private boolean isActive = false;

	/**
	 * While true, updateProgress still moves the bar and text but skips the paused blink and
	 * visibility handling, returning 500 ms.
	 */
	boolean isTouching = false;

	private QueueUpdateHandler progressHandler;
	private QueueBroadcastReceiver stateReceiver;

	/**
	 * Built at construction with this fragment, before any view exists.
	 */
	private final RepeatingImageButton.RepeatListener rewindListener = new QueueRepeatListener(this);

	private final RepeatingImageButton.RepeatListener forwardListener = new ForwardRepeatListener(this);

	private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);

	PlayPauseButton playPauseButton;

	ShuffleButton shuffleButton;

	RepeatButton repeatButton;

	private RepeatingImageButton rewindButton, forwardButton;

	private TextView queueTitle, trackTitle, artistName, trackNameOverlay, headerText;

	private TextView durationText;

	private View artworkContainer, backgroundView;

	TextView elapsedText;

	private SeekBar progressBar;

	private ImageView artworkView;

	/**
	 * Cached artwork read by loadPalette to derive the palette colours.
	 */
	Bitmap artwork;

	ImageFetcher imageFetcher;

	View nowPlayingView;

	DragSortListView dragListView;

	/**
	 * Created on first use in updateNowPlayingInfo and reused afterwards.
	 */
	private ObjectAnimator fadeAnimator;

	/**
	 * Created in onCreateView and refilled in initControlsAndInfo; both read widthPixels to size
	 * the square views.
	 */
	private DisplayMetrics displayMetrics;

	private Toolbar toolbar;

	private RelativeLayout bottomBar;

	ThemeUtils themeUtils;

	SharedPreferences preferences;

	/**
	 * Resets the title text as well as its colour, so each palette change leaves the title text
	 * set.
	 */
	private void setQueueTitleColor(final int color) {

		queueTitle.setText(R.string.menu_now_playing);

		queueTitle.setTextColor(color);

	}

	/**
	 * Replaces any pending message 1 with one delayed by the given milliseconds, so at most one
	 * progress update waits at a time; the new message is obtained before the removal but is not
	 * queued yet, so removeMessages does not drop it.
	 */
	void scheduleProgressUpdate(final long delay) {

		if (!isActive) {
			final Message message = progressHandler.obtainMessage(1);
			progressHandler.removeMessages(1);
			progressHandler.sendMessageDelayed(message, delay);
		}

	}

	void scanBackward(final int repeatCount, final long elapsed) {

		if (MusicUtils.mService == null) return;

		// A zero count starts a scan: the live position becomes the base and nothing is sought
		// yet.
		if (repeatCount == 0) {
			seekBasePosition = MusicUtils.position();
			lastSeekDelta = 0;
		} else {
			// Example: holding 3000 ms gives a delta of 30000 ms; holding 7000 ms gives 50000 +
			// 2000 × 40 = 130000 ms.
			final long scanDelta;
			// 10x speed for the first 5 seconds, 40x after that
			if (elapsed < 5000) {
				scanDelta = elapsed * 10;
			} else {
				scanDelta = 50000 + (elapsed - 5000) * 40;
			}
			long newPosition = seekBasePosition - scanDelta;
			// Example: base 20000 and delta 30000 give -10000; after stepping back to a track of
			// 180000 ms both base and position gain 180000, leaving the position at 170000 in that
			// track.
			if (newPosition < 0) {
				// Continue scanning in the previous track
				MusicUtils.previous(getActivity());
				final long duration = MusicUtils.duration();
				seekBasePosition += duration;
				newPosition += duration;
			}
			// Seeks only when the delta has grown by more than 250 ms since the last seek, which
			// limits service calls during a held press; a negative count always seeks so the final
			// position is applied.
			if (scanDelta - lastSeekDelta > 250 || repeatCount < 0) {
				MusicUtils.seek(newPosition);
				lastSeekDelta = scanDelta;
			}
			// Non-negative counts keep the scanned position for display; a negative count clears
			// it so updateProgress returns to the live position.
			if (repeatCount >= 0) {
				seekPosition = newPosition;
			} else {
				seekPosition = -1;
			}
			updateProgress();
		}

	}

	private void updateElapsedText(final long position) {

		elapsedText.setText(MusicUtils.makeTimeString(getActivity(), position / 1000));

	}

	/**
	 * Mirrors scanBackward in the other direction, with the same delta curve and 250 ms seek
	 * threshold.
	 */
	void scanForward(final int repeatCount, final long elapsed) {

		if (MusicUtils.mService == null) return;

		if (repeatCount == 0) {
			seekBasePosition = MusicUtils.position();
			lastSeekDelta = 0;
		} else {
			final long scanDelta;
			// 10x speed for the first 5 seconds, 40x after that
			if (elapsed < 5000) {
				scanDelta = elapsed * 10;
			} else {
				scanDelta = 50000 + (elapsed - 5000) * 40;
			}
			long newPosition = seekBasePosition + scanDelta;
			// The duration is read before any track change, so the subtraction below uses the
			// length of the track being left. Example: base 170000, delta 30000 and duration
			// 180000 give 200000, which becomes 20000 in the next track with a base of -10000.
			final long duration = MusicUtils.duration();
			if (newPosition >= duration) {
				// Continue scanning in the next track
				MusicUtils.next();
				seekBasePosition -= duration;
				newPosition -= duration;
			}
			if (scanDelta - lastSeekDelta > 250 || repeatCount < 0) {
				MusicUtils.seek(newPosition);
				lastSeekDelta = scanDelta;
			}
			if (repeatCount >= 0) {
				seekPosition = newPosition;
			} else {
				seekPosition = -1;
			}
			updateProgress();
		}

	}

	/**
	 * Refreshes the elapsed text and bar and returns the milliseconds to wait before the next
	 * refresh; 500 is returned when no service is bound, while the bar is touched, while paused,
	 * or when anything throws.
	 */
	final long updateProgress() {

		long pos;

		if (MusicUtils.mService == null) return 500;

		try {

			// A running scan's position wins over the live one.
			if (seekPosition < 0) {
				pos = MusicUtils.position();

			} else {
				pos = seekPosition;
			}

			if (pos >= 0 && MusicUtils.duration() > 0) {

				updateElapsedText(pos);

				// Scaled to thousandths of the duration: 45000 ms into a 180000 ms track gives
				// 1000 × 45000 / 180000 = 250.
				int progress = (int)(1000 * pos / MusicUtils.duration());
				progressBar.setProgress(progress);

				if (isTouching) return 500;

				// When paused, each 500 ms call flips the elapsed text between visible and
				// invisible, so it blinks.
				if (!MusicUtils.isPlaying()) {
					int elapsedVisibility = elapsedText.getVisibility() != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE;
					elapsedText.setVisibility(elapsedVisibility);
					return 500;
				}

				elapsedText.setVisibility(View.VISIBLE);

			} else {
				// No valid position or duration: placeholder text and a full bar.
				elapsedText.setText("--:--");
				progressBar.setProgress(1000);
			}

			// return the number of milliseconds until the next full second,
			// so the counter can be updated at just the right time
			long remaining = 1000 - pos % 1000;

			// approximate how often we would need to refresh the slider to
			// move it smoothly
			int width = progressBar.getWidth();

			// A zero width means the bar is not laid out yet; 320 keeps the division below
			// defined.
			if (width == 0) {
				width = 320;
			}

			// Example: a 180000 ms track on a 720 px bar gives 250 ms; at pos 45300 the remaining
			// time is 700, so 250 is returned. A 10000 ms track at 720 px gives 13, raised to 20.
			long smoothrefreshtime = MusicUtils.duration() / width;

			if (smoothrefreshtime > remaining) {
				return remaining;
			}

			if (smoothrefreshtime < 20) {
				return 20;
			}

			return smoothrefreshtime;

		} catch (Exception e) {
			// Nothing to do
		}

		return 500;

	}

	/**
	 * Does nothing unless both track and artist names are available; otherwise offers a plain-text
	 * message through a chooser.
	 */
	void shareCurrentTrack() {

		if (MusicUtils.getTrackName() == null || MusicUtils.getArtistName() == null) {
			return;
		}

		final Intent shareIntent = new Intent();
		final String shareMessage = getString(R.string.share_track_message, MusicUtils.getTrackName(), MusicUtils.getArtistName());

		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_track_title)));

	}

	/**
	 * Shows a toast and asks the bound service to pause; with no service bound only the toast
	 * appears, and a RemoteException is only printed.
	 */
	public void TimeIsDone() {
		final String toast = new String("Good night!");
		Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
		try {
			if (MusicUtils.mService != null) {
				if(MusicUtils.mService.isPlaying()){
					MusicUtils.mService.pause();
				} else {
					MusicUtils.mService.pause();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the status bar height in pixels only on KitKat or later with the kkTheme preference
	 * on, else 0; it is used as top padding for the toolbar, the overlay text and the landscape
	 * title.
	 */
	public int addPadding() {

		SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
		SystemBarTintManager tints = new SystemBarTintManager(getActivity());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && prefs.getBoolean("kkTheme", false)) {
			return tints.getConfig().getPixelInsetTop(false);
		}
			return 0;
	}

	/**
	 * Moves the adapter item first so the list shows the new order at once, then moves the same
	 * entry in the service queue by index, and rebuilds the adapter cache after both.
	 */
	@Override
	public void drop(final int from, final int to) {

		currentSong = songAdapter.getItem(from);

		songAdapter.remove(currentSong);
		songAdapter.insert(currentSong, to);
		songAdapter.notifyDataSetChanged();
		MusicUtils.moveQueueItem(from, to);
		songAdapter.buildCache();

	}

	/**
	 * Drag-scroll speed for drag weight w: above 0.8 it returns count / 0.001, so 50 rows give
	 * 50000; otherwise 10 × w, so w of 0.5 gives 5.
	 */
	@Override
	public float getSpeed(final float w, final long t) {

		if (w > 0.8f) {

			// Traverse all views in a millisecond
			return songAdapter.getCount() / 0.001f;

		} else {

			return 10.0f * w;

		}

	}

	/**
	 * Binds the player views and sizes the now-playing area; it reads preferences and
	 * displayMetrics, so onCreateView creates both before calling it.
	 */
	public void initControlsAndInfo(ViewGroup rootView) {

		backgroundView = rootView.findViewById(R.id.nowPlayingContainer);

		playPauseButton = (PlayPauseButton)rootView.findViewById(R.id.ic_action_play);
		shuffleButton = (ShuffleButton)rootView.findViewById(R.id.ic_action_shuffle_off);
		repeatButton = (RepeatButton)rootView.findViewById(R.id.ic_action_repeat);
		rewindButton = (RepeatingImageButton)rootView.findViewById(R.id.ic_action_prev_white);
		forwardButton = (RepeatingImageButton)rootView.findViewById(R.id.ic_action_next_white);

		trackTitle = (TextView)rootView.findViewById(R.id.track_title);
		trackTitle.setText(MusicUtils.getTrackName());
		artistName = (TextView)rootView.findViewById(R.id.artist_name);
		artistName.setText(MusicUtils.getArtistName());

		elapsedText = (TextView)rootView.findViewById(R.id.nowplaying_songtime);
		durationText = (TextView)rootView.findViewById(R.id.nowplaying_songlength);
		progressBar = (SeekBar)rootView.findViewById(android.R.id.progress);

		final float density = getActivity().getResources().getDisplayMetrics().density;
		ViewGroup.MarginLayoutParams progresLP = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();

        // The int cast applies to density alone: at density 2.75 the margin is 2 × -15 = -30 px
        // with a thumb, or 2 × -5 = -10 px without one, in which case the thumb is also removed.
        if (preferences.getBoolean("thumb", false)) {
            progresLP.topMargin = (int) density * -15;
        } else {
            progresLP.topMargin = (int) density * -5;
            progressBar.setThumb(null);
        }

		headerText = (TextView) rootView.findViewById(R.id.playing);
		nowPlayingView = rootView.findViewById(R.id.nowPlayingView);

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		final int width = displayMetrics.widthPixels;

		// Portrait makes the area a square of the screen width, e.g. 1080 × 1080 px; landscape
		// uses half, 540 × 540, and pushes the title down by the header padding plus addPadding.
		if (!ApolloUtils.isLandscape(getActivity())) {
			nowPlayingView.getLayoutParams().height = width;
			nowPlayingView.getLayoutParams().width = width;
			nowPlayingView.requestLayout();
		} else {
			nowPlayingView.getLayoutParams().height = width / 2;
			nowPlayingView.getLayoutParams().width = width / 2;
            trackTitle.setPadding(0, (getResources().
                        getDimensionPixelSize(R.dimen.header_padding_top)) + (addPadding()), 0, 0);
		    nowPlayingView.requestLayout();
		}

		rewindButton.setRepeatListener(rewindListener);
		forwardButton.setRepeatListener(forwardListener);
		progressBar.setOnSeekBarChangeListener(seekBarListener);

	}

	/**
	 * Sets up the bar above the queue; bottomBar must be found here before onCreateView colours it
	 * by theme.
	 */
	public void initQueueToolbar(ViewGroup rootView) {

		bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottombar);

		queueTitle = (TextView)rootView.findViewById(R.id.queue_title);

		queueTitle.setText(R.string.menu_now_playing);
		queueTitle.setTextColor(themeUtils.getSecondColor("colorstrip"));

		final ImageButton btnContextMenu = (ImageButton) rootView.findViewById(R.id.btn_options_menu);

		btnContextMenu.setOnClickListener(new PopupMenuClickListener(this));

	}

	/**
	 * The inflated menu's first item is the one updateHeart recolours, so this must run before
	 * loadPalette or updateNowPlayingInfo.
	 */
	public void initTopToolbar(ViewGroup rootView) {

		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

		toolbar.setTitle(R.string.queue);
		// Light over the artwork, in both themes
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_light));

		toolbar.inflateMenu(R.menu.queue_fragment);
        toolbar.setPadding(0, addPadding(), 0, 0);

		toolbar.setOnMenuItemClickListener(new ToolbarMenuItemListener(this));

		toolbar.setNavigationIcon(R.drawable.back);

		toolbar.setNavigationOnClickListener(new MaterialQueueBackClickListener(this));

	}

	/**
	 * Replaces the list's touch listener with one bound to this fragment.
	 */
	public void listControl() {

		dragListView.setOnTouchListener(new QueueTouchListener(this));

	}

	/**
	 * Recolours the page from the cached artwork only when the paletteUI preference is on; with it
	 * off nothing changes. Any exception is swallowed and leaves whatever colours were already
	 * applied.
	 */
	public void loadPalette() {

		boolean paletteUi = preferences.getBoolean("paletteUI", false);
		try {

			if (paletteUi) {

				artwork = imageFetcher.getCachedArtwork(MusicUtils.getAlbumName(), MusicUtils.getArtistName());

				final int backgroundColor = ApolloUtils.getPaletteColor(artwork);
				final int lightColor = ApolloUtils.getPaletteMedColor(artwork);

				// A background colour of 0 is taken as no palette and falls back to black with the
				// theme's strip colour.
				if (backgroundColor != 0) {

					final Drawable back = backgroundView.getBackground();

					// The fade starts from the current colour, so only a plain colour background
					// is animated; any other background stays as it is while the rest is
					// recoloured.
					if (back instanceof ColorDrawable) {

						final int startColor = ((ColorDrawable) back).getColor();

						// Interpolates ARGB channels over 400 ms from the old colour to the
						// palette colour.
						ObjectAnimator paletteAnimator = ObjectAnimator.ofObject(backgroundView, "backgroundColor",
								new ArgbEvaluator(), startColor, backgroundColor);
						paletteAnimator.setDuration(400);
						paletteAnimator.start();

					}

					progressBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(lightColor, Mode.SRC_ATOP));

					setQueueTitleColor(lightColor);
					updateHeart(lightColor);

					// White or black text, chosen to contrast with the palette background.
					if (ApolloUtils.isColorDark(backgroundColor)) {

						trackTitle.setTextColor(Color.WHITE);
						artistName.setTextColor(Color.WHITE);
						elapsedText.setTextColor(Color.WHITE);
						durationText.setTextColor(Color.WHITE);

					} else {

						trackTitle.setTextColor(Color.BLACK);
						artistName.setTextColor(Color.BLACK);
						elapsedText.setTextColor(Color.BLACK);
						durationText.setTextColor(Color.BLACK);

					}

				} else {

					backgroundView.setBackgroundColor(Color.BLACK);
					progressBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(themeUtils.getSecondColor("colorstrip"), Mode.SRC_ATOP));
					setQueueTitleColor(themeUtils.getSecondColor("colorstrip"));
					updateHeart();

					trackTitle.setTextColor(Color.WHITE);
					artistName.setTextColor(Color.WHITE);
					elapsedText.setTextColor(Color.WHITE);
					durationText.setTextColor(Color.WHITE);

				}
			}

		} catch (final Exception e) {

			// Nothing to do

		}

	}

	/**
	 * Starts loader 0, which onStart, refreshQueue and the Play next action reuse by id; it must
	 * exist before onStart calls getLoader(0).
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(false);
		getLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Handles only group 13, the group onCreateContextMenu uses; anything else goes to the
	 * superclass. Actions act on the row captured when the menu was built.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {

		if (item.getGroupId() == 13) {

			switch (item.getItemId()) {

				case 17: // Play next
					// Removes the entry at its queue index, then queues the same id to play next,
					// so the song moves rather than appearing twice; the loader restart redraws
					// the list.
					NowPlayingCursor queueCursorLoader = (NowPlayingCursor)QueueLoader.makeQueueCursor(getActivity());
					queueCursorLoader.removeItem(contextPosition);
					queueCursorLoader.close();
					MusicUtils.playNext(new long[] { contextSongId });
					getLoaderManager().restartLoader(0, null, this);

					return true;

				case 2: // Remove from queue
					MusicUtils.removeTrack(contextSongId);
					refreshQueue();

					return true;

				case 8: // Add to an existing playlist
					// The playlist id comes from the item's intent extra, 0 if absent.
					final long playlistId = item.getIntent().getLongExtra("playlist", 0);
					MusicUtils.addToPlaylist(getActivity(), new long[] { contextSongId }, playlistId);

					return true;

				case 6: // New playlist
					CreateNewPlaylist.getInstance(new long[] { contextSongId }).
                        show(getFragmentManager(), "CreatePlaylist");

					return true;

				case 9: // Artist profile
					NavUtils.openArtistProfile(getActivity(), contextArtistName);

					return true;

				case 10: // Delete
					// Names the dialog after currentSong and deletes the captured id; onDelete
					// then reloads the queue.
					DeleteDialog.newInstance(currentSong.mSongName, new long[] {contextSongId}, null).
                        show(getFragmentManager(), "DeleteDialog");

					return true;

				case 5: // Add to favorites

					FavoritesStore.getInstance(getActivity()).addSongId(contextSongId, contextSongName, contextAlbumName, contextArtistName);

					return true;

				case 13: // Set as ringtone
					MusicUtils.setRingtone(getActivity(), contextSongId);

					return true;

			}

		}

		return super.onContextItemSelected(item);

	}

	/**
	 * The adapter lives with the fragment rather than its view, so each onCreateView attaches the
	 * same instance; isQueue marks it as showing the queue.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		songAdapter = new SongAdapter(getActivity(), R.layout.edit_track_list_item);
		songAdapter.isQueue = true;
	}

	/**
	 * Subtracts one for the header row, so list position 3 is adapter index 2, and copies that
	 * song's fields for onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		contextPosition = ((AdapterContextMenuInfo)menuInfo).position - 1;

		currentSong = songAdapter.getItem(contextPosition);

		contextSongId = currentSong.mSongId;
		contextSongName = currentSong.mSongName;
		contextAlbumName = currentSong.mAlbumName;
		contextArtistName = currentSong.mArtistName;

		menu.add(13, 17, 0, getString(R.string.enqueue));
		menu.add(13, 2, 0, getString(R.string.remove));

		final SubMenu subMenu = menu.addSubMenu(13, 4, 0, R.string.add_to_playlist);

		// Passes group 13 so the playlist items reach onContextItemSelected.
		MusicUtils.makePlaylistMenu(getActivity(), 13, subMenu, true);

		menu.add(13, 9, 0, getString(R.string.search));
		menu.add(13, 13, 0, getString(R.string.ringtone_menu));
		menu.add(13, 10, 0, getString(R.string.delete_item));

	}

	/**
	 * Each load, first or restarted, builds a new QueueLoader.
	 */
	@Override
	public Loader<List<Song>> onCreateLoader(final int id, final Bundle args) {
		return new QueueLoader(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.queue, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Builds the page in a fixed order: preferences and theme helpers, then the artwork views
	 * updateColor needs, then controls, list listeners, toolbars and theme colours, and last the
	 * palette, which needs the toolbar menu.
	 */
	@Override
	public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.default_drag_list_view, null);
		themeUtils = new ThemeUtils(getActivity());
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		dragListView = (DragSortListView) rootView.findViewById(R.id.drag_list);

		// Added before setAdapter and not selectable; it shifts every list position one past the
		// adapter index.
		ViewGroup headerShadow = (ViewGroup) getLayoutInflater(savedInstanceState).inflate(R.layout.header_shadow, null);
		dragListView.addHeaderView(headerShadow, null, false);


		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

		artworkView = (ImageView)rootView.findViewById(R.id.artwork_image);
		artworkContainer = rootView.findViewById(R.id.two_toned_background);
		trackNameOverlay = (TextView)rootView.findViewById(R.id.trackname_overlay);

		trackNameOverlay.setTextSize(160);
        trackNameOverlay.setPadding(0, addPadding(), 0, 0);

		updateColor();

		imageFetcher = ApolloUtils.getImageFetcher(getActivity());

		imageFetcher.loadCurrentArtwork(artworkView);

		// Portrait squares artwork and container to the screen width; landscape halves the artwork
		// and only the container's height, leaving its width as laid out.
		if (!ApolloUtils.isLandscape(getActivity())) {

			artworkView.getLayoutParams().height = width;
			artworkView.getLayoutParams().width = width;

			artworkContainer.getLayoutParams().height = width;
			artworkContainer.getLayoutParams().width = width;

		} else {

			artworkContainer.getLayoutParams().height = width / 2;
			artworkView.getLayoutParams().height = width / 2;
			artworkView.getLayoutParams().width = width / 2;

			artworkContainer.requestLayout();
			artworkView.requestLayout();

		}

		initControlsAndInfo(rootView);

		dragListView.setAdapter(songAdapter);
		dragListView.setRecyclerListener(new RecycleHolder());
		dragListView.setOnItemClickListener(this);
		dragListView.setDropListener(this);
		dragListView.setRemoveListener(this);
		dragListView.setDragScrollProfile(this);
		// A long press opens the row's menu; a row is dragged by its handle.
		dragListView.setOnItemLongClickListener(null);
		registerForContextMenu(dragListView);

		progressHandler = new QueueUpdateHandler(this);

		stateReceiver = new QueueBroadcastReceiver(this);

        initTopToolbar(rootView);
		initQueueToolbar(rootView);

		// holodark and dark_bottom both give the dark background and set isDark; otherwise list
		// and bar are gray.
		if (preferences.getBoolean("holodark", false)) {

			Resources r = getActivity().getResources();
			dragListView.setBackgroundColor(r.getColor(R.color.holo_dark_background));
			bottomBar.setBackgroundColor(r.getColor(R.color.holo_dark_background));
			songAdapter.isDark = true;

		} else {// Others theme

			final Resources r = getActivity().getResources();

			if (preferences.getBoolean("dark_bottom", false)) {

				bottomBar.setBackgroundColor(r.getColor(R.color.holo_dark_background));
				dragListView.setBackgroundColor(r.getColor(R.color.holo_dark_background));
				songAdapter.isDark = true;

			} else {

				dragListView.setBackgroundColor(r.getColor(R.color.gray));
				bottomBar.setBackgroundColor(r.getColor(R.color.gray));

			}
		}

		dragListView.setOnScrollListener(new QueueScrollListener(this));

		loadPalette();
		return rootView;

	}

	/**
	 * Reloads the queue after the delete dialog reports back, so deleted songs leave the list.
	 */
	@Override
	public void onDelete(final long[] deletedIds) {
		refreshQueue();
	}

	/**
	 * The receiver is registered in onStart and unregistered in onStop; any failure while
	 * unregistering is swallowed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;
		progressHandler.removeMessages(1);
		// Unregister the receiver
		try {
			getActivity().unregisterReceiver(stateReceiver);
		} catch (final Throwable e) {
		}
	}

	/**
	 * Converts the picked time to milliseconds: 1 h 30 min gives 3600000 + 1800000 = 5400000; 23 h
	 * 59 min gives 86340000, well within int range.
	 */
	@Override
	public void onDialogTimeSet(int hourOfDay, int minute) {
		final String toast = new String("Timer is set for " + hourOfDay + " Hours and " + minute + " Minutes");
		final Integer hours = hourOfDay * 60000 * 60;
		final Integer toMillisecond = minute * 60000;
		final Integer timerInMilliseconds = hours + toMillisecond;
		Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
		new QueueTimer(this, timerInMilliseconds).start();
	}

	/**
	 * Subtracts one for the header row, so tapping list position 1 plays queue index 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MusicUtils.setQueuePosition(position - 1);
	}

	/**
	 * Empties the adapter so it keeps no rows from a loader that is gone.
	 */
	@Override
	public void onLoaderReset(Loader<List<Song>> loader) {
		songAdapter.unload();
	}

	/**
	 * The adapter is cleared and refilled in loader order, so a cleared queue shows empty.
	 */
	@Override
	public void onLoadFinished(Loader<List<Song>> loader, List<Song> data) {
		songAdapter.unload();
		for (final Song song : data) {
			songAdapter.add(song);
		}

		// The cache is rebuilt once after all songs are added, not per song.
		songAdapter.buildCache();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
            case R.id.menu_clear_queue:
                MusicUtils.clearQueue();
                return true;

            case R.id.menu_save_queue:
                // The song ids are read from the cursor before the dialog is shown, so the cursor
                // can be closed right after.
                NowPlayingCursor queueCursor = (NowPlayingCursor)QueueLoader.makeQueueCursor(getActivity());
                CreateNewPlaylist.getInstance(MusicUtils.getSongListForCursor(queueCursor)).
                    show(getFragmentManager(), "CreatePlaylist");
                queueCursor.close();
			
			return true;
		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * Stores the binder in the static MusicUtils.mService that every MusicUtils call here relies
	 * on, then syncs the controls.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		MusicUtils.mService = IApolloService.Stub.asInterface(service);
		updateControls();
	}

	/** Syncs the buttons and track info with the service. */
	private void updateControls() {
		playPauseButton.updateState();
		shuffleButton.updateShuffleState();
		repeatButton.updateRepeatState();
		updateNowPlayingInfo();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
				
	}

	@Override
	public void onStart() {
		// The receiver heard nothing while the page was stopped: the queue loader is told its
		// content changed, so its start reads the queue again (once, as on a first start).
		getLoaderManager().getLoader(0).onContentChanged();
		super.onStart();

		// Covers play state, shuffle, repeat, metadata, queue and refresh broadcasts, delivered to
		// the receiver built in onCreateView.
		IntentFilter f = new IntentFilter();
		f.addAction("com.dratetia.nexplayplus.playstatechanged");
		f.addAction("com.dratetia.nexplayplus.shufflemodechanged");
		f.addAction("com.dratetia.nexplayplus.repeatmodechanged");
		f.addAction("com.dratetia.nexplayplus.metachanged");
		f.addAction("com.dratetia.nexplayplus.queuechanged");
		f.addAction("com.dratetia.nexplayplus.refresh");
		getActivity().registerReceiver(stateReceiver, f);

		// Runs one refresh now and schedules the next after the delay it returns.
		scheduleProgressUpdate(updateProgress());

		// The page is made after the service is bound: its controls show the service's state here.
		if (MusicUtils.mService != null) {
			updateControls();
		} else {
			updateNowPlayingInfo();
		}

	}

	/**
	 * Unregisters the receiver registered in onStart.
	 */
	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(stateReceiver);
	}

	/**
	 * Removes any earlier time dialog in the same transaction so only one shows, then show commits
	 * it; the picker is asked for 24-hour mode and reports to onDialogTimeSet.
	 */
	public void opendialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Fragment prev = fragmentManager.findFragmentByTag("time_dialog");
        if (prev != null) {
          ft.remove(prev);
        }
        
        TimePickerDialogFragment timerDialog = TimePickerDialogFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hours_24", true);
        timerDialog.setArguments(bundle);
        timerDialog.show(ft, "time_dialog");
	}
	
	/**
	 * Restarts loader 0 only while the fragment is attached, since the loader manager needs an
	 * activity; otherwise the call does nothing.
	 */
	public void refreshQueue() {
		if (isAdded()) {
			getLoaderManager().restartLoader(0, null, this);
		}
	}

	/**
	 * Drops the row from the adapter, removes its song id from the service queue, then rebuilds
	 * the cache.
	 */
	@Override
	public void remove(final int from) {

		currentSong = songAdapter.getItem(from);
		songAdapter.remove(currentSong);
		songAdapter.notifyDataSetChanged();
		MusicUtils.removeTrack(currentSong.mSongId);
		songAdapter.buildCache();

	}

	/**
	 * Finds the first queue entry with the current id. A result of 0 means either the first item
	 * or no match, and in both cases no scroll happens. The header row puts entry i at list
	 * position i + 1.
	 */
	public void scrollToCurrentSong() {

		final long currentTrack = MusicUtils.getCurrentAudioId();

		int position = 0;

		if (songAdapter != null) {

			for (int i = 0; i < songAdapter.getCount(); i++) {

				final Song song = songAdapter.getItem(i);

				if (song.mSongId == currentTrack) {

					position = i;
					break;

				}

			}

		}

		if (position != 0) {

			dragListView.setSelection(position + 1);

		}

	}

	/**
	 * Selects the first queue row after the header.
	 */
	public void scrollToTop() {

		dragListView.setSelectionAfterHeaderView();

	}

	/**
	 * Slides the view from one height above into place over 500 ms, e.g. from -300 to 0 for a 300
	 * px view; fillAfter keeps the end position.
	 */
	public void slideToBottom(final View currentView) {

		final TranslateAnimation mAnimation = new TranslateAnimation(0, 0, -currentView.getHeight(), 0);
		mAnimation.setDuration(500);
		mAnimation.setFillAfter(true);
		currentView.startAnimation(mAnimation);
		currentView.setVisibility(View.VISIBLE);

	}

	/**
	 * Moves the view up by its own height over 500 ms and marks it gone.
	 */
	public void slideToTop(final View currentView) {

		final TranslateAnimation mAnimation = new TranslateAnimation(0, 0, 0, -currentView.getHeight());
		mAnimation.setDuration(500);
		mAnimation.setFillAfter(true);
		currentView.startAnimation(mAnimation);
		currentView.setVisibility(View.GONE);

	}

	/**
	 * Chooses the artwork container background: consistenColor wins over swagg, and with neither
	 * the frame_cover drawable is used and the overlay hidden. One of seven colours is drawn at
	 * random on every call, though only swagg uses it.
	 */
	public void updateColor() {
		Resources mResources = getResources();
		Drawable units = mResources.getDrawable(R.drawable.frame_cover);
		Random rnd = new Random();
		int[] flatUIColors = new int[] {
				mResources.getColor(R.color.holo_red),
				mResources.getColor(R.color.lime),
				mResources.getColor(R.color.holo_orange),
				mResources.getColor(R.color.sky_blue),
				mResources.getColor(R.color.cube_text_color),
				mResources.getColor(R.color.jazzyFontColor),
				mResources.getColor(R.color.holo_blue) };
		final int randomColor = flatUIColors[rnd.nextInt(flatUIColors.length)];
		
		if (preferences.getBoolean("consistenColor", false)) {
			
			artworkContainer.setBackgroundColor(themeUtils.getColor("colorstrip"));
			
		} else if (preferences.getBoolean("swagg", false)) {
			
			artworkContainer.setBackgroundColor(randomColor);
			
		} else {
			
			artworkContainer.setBackgroundDrawable(units);
			trackNameOverlay.setVisibility(View.GONE);
			
		}
		
		trackNameOverlay.setText(MusicUtils.getTrackName());
		
	}

	/**
	 * Tints the heart in the first toolbar menu item with the theme strip colour for a favourite,
	 * white otherwise.
	 */
	public void updateHeart() {

		final Drawable favIcon = getActivity().getResources().getDrawable(R.drawable.ic_action_heart);

		if (MusicUtils.isFavorite()) {

			favIcon.setColorFilter(new PorterDuffColorFilter(themeUtils.getSecondColor("colorstrip"), Mode.SRC_ATOP));
			
		} else {
			
		    favIcon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, Mode.SRC_ATOP));
		
		}
		
		toolbar.getMenu().getItem(0).setIcon(favIcon);
		
	}

	/**
	 * Same as updateHeart, with the favourite tint given by the caller, such as the palette
	 * colour.
	 */
	public void updateHeart(final int color) {

		final Drawable favIcon = getActivity().getResources().getDrawable(R.drawable.ic_action_heart);

		if (MusicUtils.isFavorite()) {

			favIcon.setColorFilter(new PorterDuffColorFilter(color, Mode.SRC_ATOP));
			
		} else {
			
		    favIcon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, Mode.SRC_ATOP));
		
		}
		
		toolbar.getMenu().getItem(0).setIcon(favIcon);
		
	}

	/**
	 * Refreshes everything tied to the current track; it ends with loadPalette, which reads the
	 * artwork cached for the new album and artist.
	 */
	public void updateNowPlayingInfo() {
		if (nowPlayingView.getVisibility() == View.VISIBLE) {
			// The fade to alpha 0 is built once and restarted for each track; its listener is
			// bound to this fragment.
			if (fadeAnimator == null) {
				fadeAnimator = ObjectAnimator.ofFloat(nowPlayingView, View.ALPHA, 0);
				fadeAnimator.addListener(new QueueAnimatorHideListener(this));
			}
			slideToBottom(artworkView);
			
			if (preferences.getBoolean("swagg", false)) {
				
				trackNameOverlay.setVisibility(View.VISIBLE);
				
			}
			
			artworkView.setVisibility(View.VISIBLE);
			fadeAnimator.start();
		
		}

		trackTitle.setText(MusicUtils.getTrackName());
		artistName.setText(MusicUtils.getArtistName());

		durationText.setText(MusicUtils.makeTimeString(getActivity(), MusicUtils.duration() / 1000));

		// A 1 ms delay brings the next progress refresh forward so the new track's time shows at
		// once.
		scheduleProgressUpdate(1);
		updateColor();

		imageFetcher.loadCurrentArtwork(artworkView);

		loadPalette();

		// Adds the current track to most played only when it is not already there.
		if (!MusicUtils.isInMostPlayed()) {
			MusicUtils.addMostPlayed();
		}
	}

	/**
	 * Reloads the queue list through refreshQueue.
	 */
	public void updateQueue() {
		refreshQueue();
	}

}
