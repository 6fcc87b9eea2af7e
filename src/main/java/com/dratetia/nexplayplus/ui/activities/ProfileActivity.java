/*
 * Shows one profile screen for an artist, album, genre, playlist, favorites or last-added list: a
 * header carousel, a one-page pager, a shuffle or play button, a side drawer and a sliding player
 * panel. onCreate reads the profile's extras, or the saved state, into arguments, mimeType, name
 * and profileArtistName, and the is*Mode checks compare mimeType, so they can only run after
 * onCreate has set it. The menu, drawer and button actions build their song list in getSongList,
 * choosing the MusicUtils query by the same mode. Header artwork goes through imageFetcher under
 * one cache key per profile, which clearCachedArt, onActivityResult and the palette lookup must
 * build alike. slidingPanel is set only in initSlider, and onBackPressed, onPause and
 * toggleBottomActionBar use it.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Playlists;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.icechen1.microwavetimepicker.TimePickerDialogFragment.TimePickerDialogHandler;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.Stroke;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuIconToolbar;
import com.dratetia.nexplayplus.adapters.PagerAdapter;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.floatingbutton.FloatingActionButton;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.menu.PhotoSelectionDialog;
import com.dratetia.nexplayplus.menu.PhotoSelectionDialog.ProfileType;
import com.dratetia.nexplayplus.navdrawer.DrawerItem;
import com.dratetia.nexplayplus.navdrawer.NavAdapter;
import com.dratetia.nexplayplus.ui.fragments.profile.AlbumSongFragment;
import com.dratetia.nexplayplus.ui.fragments.profile.ArtistAlbumFragment;
import com.dratetia.nexplayplus.ui.fragments.profile.ArtistSongFragment;
import com.dratetia.nexplayplus.ui.fragments.profile.FavoriteFragment;
import com.dratetia.nexplayplus.ui.fragments.profile.GenreSongFragment;
import com.dratetia.nexplayplus.ui.fragments.profile.PlaylistSongFragment;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;
import com.dratetia.nexplayplus.utils.NexThemeUtils;
import com.dratetia.nexplayplus.utils.PreferenceUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;
import com.dratetia.nexplayplus.widgets.ProfileTabCarousel;
import com.dratetia.nexplayplus.widgets.theme.BottomActionBar;
import com.dratetia.nexplayplus.widgets.theme.SlidingUpPanelLayout;

/** Used to display various information based around artists, albums and genre. */
@SuppressLint("NewApi")
public class ProfileActivity extends BaseActivity implements
		TimePickerDialogHandler {
	// String used to get the artist name
	private static String artistName;

	// Animation
	Animator revealAnimator;

	// Animation for the carousel
	private Animation carouselAnimation;

	// Animation for the fab shuffle button
	private Animation fabAnimation;

	// Root view
	DrawerLayout drawerLayout;

	// Name of the artist/album/genre/playlist
	String name;

	// Bundle passed to the fragments
	private Bundle arguments;

	// Pager adapter
	private PagerAdapter pagerAdapter;

	// The type of mime to use depending on the profile
	private String mimeType;

	// Tab Carousel
	ProfileTabCarousel profileCarousel;

	// Animation for the title
	private Animation titleAnimation;

	// Viewpager
	private ViewPager viewPager;

	// ImageFetcher
	ImageFetcher imageFetcher;

	/**
	 * The player's sliding layout; null until initSlider assigns it.
	 */
	private SlidingUpPanelLayout slidingPanel;

	/**
	 * The player view, set to INVISIBLE in initSlider when the revealPlayer preference is on.
	 */
	View panelView;

	/**
	 * The handle the sliding panel is dragged by; passed to setDragView in initSlider.
	 */
	private RelativeLayout dragView;
	// The player's container, shown while the panel is open
	View bottomView;

	// Float action button
	FloatingActionButton floatingButton;
	
	/**
	 * Drawer list footers: topFooter opens the equalizer and bottomFooter the settings, added to
	 * navList in that order.
	 */
	private ViewGroup topFooter, bottomFooter;
	/**
	 * Only the artist modes set its text, to the songs or albums label.
	 */
	private TextView headerTitle;
	/**
	 * The side drawer's list of DrawerItem rows plus the two footers.
	 */
	private ListView navList;
	/**
	 * Created in onCreate; its arrow state is set later by a delayed ProfileArrowStateTask.
	 */
	MaterialMenuIconToolbar menuIcon;
	/**
	 * Transparent support action bar; initSliderSize pads its top by addPadding().
	 */
	private Toolbar toolbar;

	// ColorDrawable
	ColorDrawable panelBackground;
	

	/**
	 * Stores the sort orders the menu picks; the matching fragment is refreshed after each write
	 * so it reads the new order.
	 */
	private PreferenceUtils preferenceUtils;

	/**
	 * Default shared preferences, read for the paletteUI, holodark, nav_drawer and paddingDrawer
	 * switches.
	 */
	private SharedPreferences preferences;
	
	// The artist of an artist or album profile (its "artist_name" extra), null for the others
	String profileArtistName;
	
	//Theme Resources
	Resources resources;

	// True when running on Lollipop or newer
	private boolean isLollipop = false;

	// Theme resources, set before the layout is built
	ThemeUtils mResources;

	// The player panel's height while a track is loaded
	int sliderSize;


	// Check if artist sort order
	private boolean isArtistSongsTab() {
		// The artist profile holds one page: its songs or its albums, as onCreate added it.
		return isArtistMode() && pagerAdapter.getFragment(0) instanceof ArtistSongFragment;
	}

	// Check if we are in artist album sort mode
	private boolean isArtistAlbumsTab() {
		// Same check as isArtistSongsTab for the albums page, which onCreate adds when isSongs is
		// false.
		return isArtistMode() && pagerAdapter.getFragment(0) instanceof ArtistAlbumFragment;
	}

	// Open the home screen
	static void openHome(final ProfileActivity activity) {
		// Static, so it acts on the activity passed in rather than on this.
		NavUtils.goHome(activity);
	}

	// Open the recently played screen
	static void openRecent(final ProfileActivity activity) {
		NavUtils.goRecent(activity);
	}

	// Open the file browser
	static void openFileBrowser(final ProfileActivity activity) {
		// Request code 0; onActivityResult only acts on 1, so this result is ignored.
		activity.startActivityForResult(new Intent(activity,
				FileActivity.class), 0);
	}

	// Open the car player and leave this profile
	static void openCarMode(final ProfileActivity activity) {
		// The profile is finished right after the car player starts, so back from it does not
		// return here.
		activity.startActivityForResult(new Intent(activity,
				CarPlayerActivity.class), 0);
		activity.finish();
	}

	// Open artist profile of the current track
	static void openCurrentArtist(final ProfileActivity activity) {
		// With no current artist the drawer closes and an alert shows; otherwise the artist
		// profile opens and this one finishes.
		if (MusicUtils.getArtistName() == null) {
			activity.drawerLayout.closeDrawers();
			AppMsg.makeText(activity,
					"No.. no.. Mr current artist no here",
					AppMsg.STYLE_ALERT).show();
		} else {
			// The artist name is read again here, after the null check.
			NavUtils.openArtistProfile(activity, MusicUtils.getArtistName());
			activity.finish();
		}
	}

	// Open the settings screen
	static void openSettings(final ProfileActivity activity) {
		NavUtils.openSettings(activity);
	}

	// Open the system equalizer if the device has one
	static void openEqualizer(final ProfileActivity activity) {
		// resolveActivity returns null when no installed activity handles the action, so the alert
		// replaces a start that would fail.
		Intent intent = new Intent(
				"android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			AppMsg.makeText(activity,
					"No equalizer support for your device, sorry",
					AppMsg.STYLE_CONFIRM).show();
		} else {
			// A second intent with the same action carries the player's audio session id.
			Intent effects = new Intent(
					"android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
			try {
				// If the remote call throws, the trace is printed and the panel still opens
				// without the session extra.
				effects.putExtra("android.media.extra.AUDIO_SESSION",
						MusicUtils.mService.getAudioSessionId());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			activity.startActivityForResult(effects, 0);
		}
	}

	// Open album profile
	public void goCurrentAlbum() {
		// The alert shows only when album and artist are both null; with one of them known the
		// album profile still opens.
		if(MusicUtils.getAlbumName() == null && MusicUtils.getArtistName() == null){
			drawerLayout.closeDrawers();
			AppMsg.makeText(ProfileActivity.this,
						"No.. no.. Mr current album no here",
						AppMsg.STYLE_ALERT).show();
		}else{
			// Opens the current album's profile by name, artist and id, then finishes this one.
			NavUtils.openAlbumProfile(this, MusicUtils.getAlbumName(),
					MusicUtils.getArtistName(), MusicUtils.getCurrentAlbumId());
			finish();
		}
	}

	// Clear cached artwork
	private void clearCachedArt() {
		// The cache key must be built the same way here, in onActivityResult and in the paletteUI
		// lookup in onCreate: profileArtistName for artists, generateAlbumCacheKey(name, profileArtistName)
		// for albums, and name for everything else. If one of them changes, the others miss the
		// entry.
		String k = name;
		// Example: an album profile named "Abbey Road" by "The Beatles" uses
		// generateAlbumCacheKey("Abbey Road", "The Beatles"), while a genre named "Jazz" uses
		// "Jazz" itself.
		if (isArtistMode())
			k = profileArtistName;
		else if (isAlbumMode()) {
			k = ImageFetcher.generateAlbumCacheKey(name, profileArtistName);
		}

		// Removes only the entry under this key; the header keeps showing its current image until
		// it is redrawn.
		imageFetcher.removeFromCache(k);
		// SystemClock.sleep blocks the calling thread for 80 ms and ignores interrupts.
		SystemClock.sleep(80);
	}

	// Google search
	public void googleSearch() {
		// Same mode choice as the cache key, but an album query joins the two names with a space,
		// e.g. "Abbey Road The Beatles".
		String k = name;
		if (isArtistMode())
			k = profileArtistName;
		else if (isAlbumMode()) {
			k = name + " " + profileArtistName;
		}
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra(SearchManager.QUERY, k);
		startActivity(intent);
	}

	/**
	 * Drops the cached art, then has the carousel fetch a photo for the name and artist;
	 * profileArtistName is null outside artist and album profiles.
	 */
	public void fetchAlbumArt() {
		clearCachedArt();
		profileCarousel.fetchAlbumPhoto(this, name, profileArtistName);
	}

	// Pick a new photo from storage
	public void selectNewPhoto() {
		// The cache is cleared before the picker opens; if the pick is cancelled, onActivityResult
		// redraws the header through selectOldPhoto.
		clearCachedArt();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}

	/**
	 * Clears the cache entry, then rebuilds the header through the carousel method for the current
	 * mode.
	 */
	public void selectOldPhoto() {
		clearCachedArt();
		if (isArtistMode()) {
			profileCarousel.setArtistProfileHeader(this, profileArtistName);
		} else if (isAlbumMode()) {
			profileCarousel.setAlbumProfileHeader(this, name, profileArtistName);
		} else {
			profileCarousel.setPlaylistOrGenreProfileHeader(this, name);
		}
	}

	/**
	 * Choose photo from storage
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the request code selectNewPhoto passes.
		final int PICK_IMAGE_REQUEST = 1;
		if (requestCode == PICK_IMAGE_REQUEST) {
			// Any other result, such as a cancel, redraws the header, since selectNewPhoto already
			// cleared its cached entry.
			if (resultCode == ProfileActivity.RESULT_OK) {
				// The URI of the picked image, queried for its file path below.
				Uri selectedImageUri = data.getData();
				// MediaStore's DATA column holds the image's file path.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImageUri,
						filePathColumn, null, null, null);
				// A null cursor, or one with no row or no file path column, leaves the cache and the
				// header as they were.
				if (cursor == null)
					return;
				// getColumnIndex returns -1 when the provider has no such column.
				int columnIndex = cursor
						.getColumnIndex(filePathColumn[0]);
				// moveToFirst is false for an empty cursor, so both a missing row and a missing
				// column end in the else branch.
				if (cursor.moveToFirst() && columnIndex != -1) {
					String picturePath = cursor.getString(columnIndex);
					// The cursor is closed in both branches before anything else runs.
					cursor.close();
					// The key must match the one clearCachedArt removed so later lookups find the
					// new picture.
					String k = name;
					if (isArtistMode())
						k = profileArtistName;
					else if (isAlbumMode()) {
						k = ImageFetcher.generateAlbumCacheKey(name,
								profileArtistName);
					}
					// Decodes a downscaled bitmap from the file rather than the full-size image.
					Bitmap bitmap = ImageFetcher
							.decodeSampledBitmapFromFile(picturePath);
					// Stored under the profile's key so the palette lookup and header loads in
					// onCreate find it.
					imageFetcher.addBitmapToCache(k, bitmap);
					// Only the album header is updated here; other profiles show the new picture
					// when their header next loads from the cache.
					if (isAlbumMode())
						profileCarousel.getPhoto().setImageBitmap(bitmap);
				} else {
					cursor.close();
				}
			}else {
				selectOldPhoto();
			}
		} 
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		// With the player panel open, back only collapses it; the activity stays.
		if(slidingPanel.isExpanded())
			slidingPanel.collapsePane();
		else{
			// On Lollipop and newer, the header text and fab are hidden before the default back
			// handling finishes the activity (not when it only pops a page such as the album info).
			if (isLollipop && getSupportFragmentManager().getBackStackEntryCount() == 0) {
				// Hides the header text, sets the header photo to full alpha and hides the fab
				// before leaving.
				profileCarousel.getSubTitle().setVisibility(View.GONE);
				profileCarousel.getTitle().setVisibility(View.GONE);
				profileCarousel.getHeaderPhoto().setAlpha(255.0f);
				floatingButton.setVisibility(View.GONE);
			}
			// Default back handling runs whenever the panel was not expanded.
			super.onBackPressed();
		}
	}


	/** {@inheritDoc} */
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Theme setup comes before super.onCreate; the views looked up below exist only after
		// super.onCreate returns.
		mResources = new ThemeUtils(ProfileActivity.this);
		mResources.setOverflowStyle(this);
		
		super.onCreate(savedInstanceState);
		
		// isLollipop picks the animations and back behaviour below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			isLollipop = true;
		}

		// The toolbar is transparent and shows no title; the header carousel carries the name.
		toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		toolbar.setBackgroundColor(Color.TRANSPARENT);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The arrow task runs after 700 ms on Lollipop and newer, 800 ms otherwise.
		int delay = isLollipop ? 700 : 800;
		
		menuIcon = new ProfileToolbar(this, this, Stroke.THIN);
		// The Handler is created on the main thread, so the task runs there.
		new Handler().postDelayed(new ProfileArrowStateTask(this), delay);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferenceUtils = PreferenceUtils.getInstance(this);

		// Get the animations
		carouselAnimation = AnimationUtils.loadAnimation(this,
				R.anim.profile_image_anim);
		// Timeline: the carousel animates for 1000 ms; the title starts 200 ms in and runs 700 ms;
		// the fab starts 400 ms in and runs 300 ms.
		carouselAnimation.setDuration(1000);
		titleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.profile_text_anim);
		titleAnimation.setStartOffset(200);
		titleAnimation.setDuration(700);
		fabAnimation = AnimationUtils.loadAnimation(this,
				R.anim.profile_fab);
		fabAnimation.setStartOffset(400);
		fabAnimation.setDuration(300);
		// Shared image loader, used for the cache edits and palette lookups.
		imageFetcher = ApolloUtils.getImageFetcher(this);

		// Get incoming info
		arguments = savedInstanceState == null ? getIntent().getExtras()
				: savedInstanceState;
		// Get the mimetype
		mimeType = arguments.getString("mime_type");
		// Art name/album/genre/playlist name
		name = arguments.getString("name");
		// Artist song sort order
		boolean isSongs = arguments.getBoolean("isSongs");
		// Album's artist
		if (isArtistMode() || isAlbumMode()) {
			// profileArtistName stays null for genre, playlist, favorite and last-added profiles.
			profileArtistName = arguments.getString("artist_name");
		}

		// New page changer
		pagerAdapter = new PagerAdapter(this);
		
		// Carousel
		profileCarousel = (ProfileTabCarousel) findViewById(R.id.profile_carousel);

		// Fade used for the title, subtitle and pager on Lollipop, and for the pager on older
		// versions with holodark on; it starts 400 ms in.
		Animation textAnim = AnimationUtils.loadAnimation(this,
				R.anim.fadeout_no_offset);
		textAnim.setStartOffset(400);

		if (isLollipop) {
			profileCarousel.getTitle().setAnimation(textAnim);
			profileCarousel.getSubTitle().setAnimation(textAnim);
		} else {
			profileCarousel.setAnimation(carouselAnimation);
			profileCarousel.getTitle().setAnimation(titleAnimation);
			profileCarousel.getPhoto().setAnimation(titleAnimation);
			profileCarousel.getSubTitle().setAnimation(titleAnimation);
			profileCarousel.getLabel().setAnimation(titleAnimation);
		}
		// Tapping the header photo goes to ProfilePhotoClickListener.
		profileCarousel.getPhoto().setOnClickListener(
				new ProfilePhotoClickListener(this));
		
		//Init resources
		resources = getResources();
		
		//Find the title on the tab gallery
		headerTitle = (TextView) findViewById(R.id.profile_tab_title);

		// Artist mode
		if (isArtistMode() && isSongs) {
			// Artist songs page; the static artistName is not updated in this branch.
			profileCarousel.setArtistProfileHeader(this, profileArtistName);
			pagerAdapter.add(ArtistSongFragment.class, arguments);
			headerTitle.setText(resources.getString(R.string.profile_songs));
		} else if (isArtistMode()) {
			headerTitle.setText(resources.getString(R.string.profile_albums));
			profileCarousel.setArtistProfileHeader(this, profileArtistName);
			// Only the artist albums page records the static artistName read by getArtistName.
			artistName = profileArtistName;
			pagerAdapter.add(ArtistAlbumFragment.class, arguments);
		} else if (isAlbumMode()) {
			// Album header uses both the album and artist names.
			profileCarousel.setAlbumProfileHeader(this, name, profileArtistName);
			pagerAdapter.add(AlbumSongFragment.class, arguments);
		} else {
			// Playlist/Genre mode
			if (isFavoriteMode()) {
				// The favorites page gets null arguments, as its list does not depend on an id.
				profileCarousel.setPlaylistOrGenreProfileHeader(this, name);
				pagerAdapter.add(FavoriteFragment.class, null);
			} else if (isPlaylistMode()) {
				profileCarousel.setPlaylistOrGenreProfileHeader(this, name);
				pagerAdapter.add(PlaylistSongFragment.class, arguments);
			} else if (isGenreMode()) {
				profileCarousel.setPlaylistOrGenreProfileHeader(this, name);
				pagerAdapter.add(GenreSongFragment.class, arguments);
			}
		}

		// PagerAdapter
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The pager gets titleAnimation only when holodark is off and the platform is older than
		// Lollipop.
		if (!preferences.getBoolean("holodark", false) && !isLollipop) {
			viewPager.setAnimation(titleAnimation);
		} else {
			viewPager.setAnimation(textAnim);
		}
		viewPager.setAdapter(pagerAdapter);
		// With one page the limit is 0, which ViewPager raises to its default of 1.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
		// Floating action button
		floatingButton = (FloatingActionButton) findViewById(R.id.fab);
		floatingButton.setAnimation(fabAnimation);
		
		// With paletteUI on, the cached header art colours the fab and tab; the keys follow the
		// same scheme as clearCachedArt.
		if (preferences.getBoolean("paletteUI", false)) {
			Bitmap bitmap = null;
			if (isArtistMode()) {
				bitmap = imageFetcher.getCachedBitmap(profileArtistName);
			} else if (isAlbumMode()) {
				bitmap = imageFetcher.getCachedArtwork(name, profileArtistName);
			} else {
				bitmap = imageFetcher.getCachedBitmap(name);
			}
			if (bitmap != null) {
				int vibrant = ApolloUtils.getPaletteColor(bitmap);
				int medVibrant = ApolloUtils.getPaletteMedColor(bitmap);
				// A vibrant colour of 0 skips both colours, leaving the defaults.
				if (vibrant != 0) {
					floatingButton.setColorNormal(vibrant);
					profileCarousel.getTab().setBackgroundColor(medVibrant);
				}
			}
		}

		// Profiles that play in order get the play icon; the rest get shuffle, matching
		// shuffleOrPlay.
		if (isFavoriteMode() || isLastAddedMode() || isPlaylistMode()) {
			Drawable shuffle = getResources().getDrawable(
					R.drawable.action_play2);
			// Read after the palette step, so the icon tint follows the colour actually set.
			int color = floatingButton.getColorNormal();
			boolean isDark = ApolloUtils.isColorDark(color);
			if (isDark) {
				shuffle.setColorFilter(new PorterDuffColorFilter(Color.WHITE,
						PorterDuff.Mode.SRC_ATOP));
			} else {
				shuffle.setColorFilter(new PorterDuffColorFilter(Color.BLACK,
						PorterDuff.Mode.SRC_ATOP));
				// On a light button the black icon is drawn at alpha 200 of 255.
				shuffle.setAlpha(200);
			}
			floatingButton.setImageDrawable(shuffle);
		} else {
			Drawable shuffle = getResources().getDrawable(
					R.drawable.action_shuffle);
			int color = floatingButton.getColorNormal();
			boolean isDark = ApolloUtils.isColorDark(color);
			if (isDark) {
				shuffle.setColorFilter(new PorterDuffColorFilter(Color.WHITE,
						PorterDuff.Mode.SRC_ATOP));
			} else {
				shuffle.setColorFilter(new PorterDuffColorFilter(Color.BLACK,
						PorterDuff.Mode.SRC_ATOP));
				shuffle.setAlpha(200);
			}
			floatingButton.setImageDrawable(shuffle);
		}
		// The fab's click handler is ProfileShuffleClickListener.
		floatingButton.setOnClickListener(new ProfileShuffleClickListener(this));
		
		drawerLayout = (DrawerLayout) findViewById(R.id.profile_drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// Build the adapter
		navList = (ListView) findViewById(R.id.profile_list_drawer);
		/* Inflater for the header and footer */
		LayoutInflater layoutInflater = getLayoutInflater();

		// Inflated against navList without attaching, so the footers get ListView layout params.
		bottomFooter = (ViewGroup) layoutInflater.inflate(
				R.layout.nav_drawer_footer, navList, false);

		topFooter = (ViewGroup) layoutInflater.inflate(
				R.layout.album_art_footer, navList, false);

		// Footers are added before setAdapter, which older ListView versions require.
		navList.addFooterView(topFooter);
		navList.addFooterView(bottomFooter);

		// Six drawer rows; their position in this array is their position in the list.
		final DrawerItem[] items = {
				new DrawerItem(R.drawable.navigation_album,
						R.string.profile_current_album, false),
				new DrawerItem(R.drawable.av_shuffle,
						R.string.profile_shuffle_play, false),
				new DrawerItem(R.drawable.collections_collection,
						R.string.profile_fetching_album, false),
				new DrawerItem(R.drawable.collections_web,
						R.string.profile_search, false),
				new DrawerItem(R.drawable.action_delete,
						R.string.profile_remove_image, false),
				new DrawerItem(R.drawable.action_history,
						R.string.profile_select_old_image, false) };

		final NavAdapter adapter = new NavAdapter(this,
				R.layout.nav_drawer_item, items);
		
		// Default
		if (preferences.getBoolean("paletteUI", false)) {
			viewPager.setBackgroundColor(Color.BLACK);
		} else if (preferences.getBoolean("holodark", false)) {
			viewPager.setBackgroundColor(getResources().getColor(
					R.color.profile_background_dark));
		} else {
			viewPager.setBackgroundColor(getResources().getColor(
					R.color.profile_background));
		}
		// The theme chooser runs after the default background is set.
		NexThemeUtils.initThemeChooser(this, viewPager, "viewpager", 0);

		// The nav_drawer preference paints the drawer list white.
		if (preferences.getBoolean("nav_drawer", false))
			navList.setBackgroundColor(Color.WHITE);
		navList.setAdapter(adapter);
		// With paddingDrawer the list moves down by a top margin of toolbar_padding plus
		// addPadding(); otherwise only its content is padded by addPadding().
		if (preferences.getBoolean("paddingDrawer", false)) {
			final int toolbarPadding = getResources().getDimensionPixelSize(
					R.dimen.toolbar_padding);
			MarginLayoutParams mlp = (MarginLayoutParams) navList
					.getLayoutParams();
			mlp.topMargin = toolbarPadding + addPadding();
			navList.setLayoutParams(mlp);
		} else {
			navList.setPadding(0, addPadding(), 0, 0);
		}
		NexThemeUtils.setBackgroundColor(getApplicationContext(), navList,
				"list_items");
		// Row taps go to ProfileDrawerItemListener.
		navList.setOnItemClickListener(new ProfileDrawerItemListener(this));

		bottomFooter.setOnClickListener(new ProfileSettingsClickListener(this));

		topFooter.setOnClickListener(new ProfileEqualizerClickListener(this));
		
		// Runs last, after toolbar has been assigned, since it pads the toolbar.
		initSliderSize();
		
	}


	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Three menus are always inflated; at most one more is added by mode, with artist songs
		// checked before artist albums.
		getMenuInflater().inflate(R.menu.album, menu);
		getMenuInflater().inflate(R.menu.album_global, menu);
		getMenuInflater().inflate(R.menu.refresh, menu);
		if (isArtistSongsTab()) {
			getMenuInflater().inflate(R.menu.artist_albums, menu);
		} else if (isArtistAlbumsTab()) {
			getMenuInflater().inflate(R.menu.artist_albums_content, menu);
		} else if (isAlbumMode()) {
			getMenuInflater().inflate(R.menu.album_content, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}


	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Returns true for each handled item; unknown ids fall through to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.menu_create_shortcut:
			// This local name shadows the field; the artist profile uses the artist name instead.
			String name = isArtistMode() ? profileArtistName : this.name;
			// getLong yields 0 when the id extra is absent.
			Long idshortcut = arguments.getLong("id");
			ApolloUtils.createShortcutIntent(name, profileArtistName, idshortcut,
					mimeType, this);
			return true;
		case R.id.menu_overflow_play:
			shuffleOrPlay();
			return true;
		// Each sort case writes the order for the current page's kind and refreshes that page.
		case R.id.menu_overflow_sort_az:
			if (isArtistSongsTab()) {
				preferenceUtils.setArtistSongSortOrder("title_key");
				getArtistSongFragment().refresh();
			} else if (isArtistAlbumsTab()) {
				preferenceUtils.setArtistAlbumSortOrder("album_key");
				getArtistAlbumFragment().refresh();
			} else {
				preferenceUtils.setAlbumSongSortOrder("title_key");
				getAlbumSongFragment().refresh();
			}
			return true;
		case R.id.menu_overflow_sort_za:
			if (isArtistSongsTab()) {
				preferenceUtils.setArtistSongSortOrder("title_key DESC");
				getArtistSongFragment().refresh();
			} else if (isArtistAlbumsTab()) {
				preferenceUtils.setArtistAlbumSortOrder("album_key DESC");
				getArtistAlbumFragment().refresh();
			} else {
				preferenceUtils.setAlbumSongSortOrder("title_key DESC");
				getAlbumSongFragment().refresh();
			}
			return true;
		case R.id.menu_sort_by_duration:
			if (isArtistSongsTab()) {
				preferenceUtils.setArtistSongSortOrder("duration DESC");
				getArtistSongFragment().refresh();
			} else {
				preferenceUtils.setAlbumSongSortOrder("duration DESC");
				getAlbumSongFragment().refresh();
			}
			return true;
		// Sorts by track number, then by title where tracks are equal.
		case R.id.menu_sort_by_track:
			preferenceUtils.setAlbumSongSortOrder("track, title_key");
			getAlbumSongFragment().refresh();
			return true;
		case R.id.menu_sort_by_mod:
			if (isArtistSongsTab()) {
				preferenceUtils.setArtistSongSortOrder("_data");
				getArtistSongFragment().refresh();
			} else {
				preferenceUtils.setAlbumSongSortOrder("_data");
				getAlbumSongFragment().refresh();
			}
			return true;
		// The artist albums page sorts by its minyear column.
		case R.id.menu_sort_by_year:
			if (isArtistSongsTab()) {
				preferenceUtils.setArtistSongSortOrder("year DESC");
				getArtistSongFragment().refresh();
			} else if (isArtistAlbumsTab()) {
				preferenceUtils.setArtistAlbumSortOrder("minyear DESC");
				getArtistAlbumFragment().refresh();
			}
			return true;
		case R.id.menu_sort_by_recently_added:
			if (isArtistSongsTab()) {
				preferenceUtils.setArtistSongSortOrder("date_added DESC");
				getArtistSongFragment().refresh();
			}
			return true;
		case R.id.menu_sort_by_album:
			if (isArtistSongsTab()) {
				preferenceUtils.setArtistSongSortOrder("album");
				getArtistSongFragment().refresh();
			}
			return true;
		// The album items act on the profile's songs, as the album popup's do on an album's.
		case R.id.song_play:
			// Plays the profile's songs from the first one, without shuffling.
			MusicUtils.playAll(this, getSongList(), 0, false);
			return true;
		case R.id.play_selection:
			MusicUtils.PlayNext(this, getSongList());
			return true;
		case R.id.addto_queue:
			MusicUtils.addToQueue(this, getSongList());
			return true;
		case R.id.addto_playlist:
			// Fills the add-to-playlist submenu with entries.
			MusicUtils.makePlaylistMenu(this, 3, item.getSubMenu(), false);
			return true;
		case 8:
			// The target playlist id comes from the chosen item's intent extra, 0 if absent.
			MusicUtils.addToPlaylist(this, getSongList(), item.getIntent().getLongExtra("playlist", 0));
			return true;
		case 6:
			// Opens the new-playlist dialog seeded with the profile's songs.
			CreateNewPlaylist.getInstance(getSongList()).show(getSupportFragmentManager(), "CreatePlaylist");
			return true;
		case R.id.goto_artist:
			NavUtils.openArtistProfile(this, profileArtistName);
			return true;
		case R.id.song_delete:
			// The third argument is the cache key built as in clearCachedArt for artist and album
			// profiles, and null otherwise.
			DeleteDialog.newInstance(isArtistMode() ? profileArtistName : this.name, getSongList(),
					isArtistMode() ? profileArtistName : isAlbumMode()
							? ImageFetcher.generateAlbumCacheKey(this.name, profileArtistName) : null)
					.show(getSupportFragmentManager(), "DeleteDialog");
			return true;
		case R.id.menu_popup_playlist:
			// The dialog gets the artist name for artists and the profile name otherwise, with its
			// profile kind.
			ProfileType type = isArtistMode() ? ProfileType.ARTIST
					: isAlbumMode() ? ProfileType.ALBUM : ProfileType.OTHER;

			PhotoSelectionDialog.newInstance(isArtistMode() ? profileArtistName
					: this.name, type).show(getSupportFragmentManager(),
					"PhotoSelectionDialog");
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void toggleBottomActionBar() {
		// A current audio id other than -1 shows the panel at sliderSize and the mini bar; -1
		// collapses the panel to height 0.
		if (MusicUtils.getCurrentAudioId() != -1) {
			slidingPanel.setPanelHeight(sliderSize);
			restore();
		} else {
			// Close panel
			slidingPanel.setPanelHeight(0);
		}
		super.toggleBottomActionBar();
	}

	/** {@inheritDoc} */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
		// Leaving the screen closes the player panel and flushes the image cache.
		super.onPause();
		closeProfileSlider();
		imageFetcher.flush();
	}


	/** {@inheritDoc} */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// The add-to-home-screen icon is picked to contrast with the overflow style.
		if(NexThemeUtils.overflowLight(getApplicationContext()))
			mResources.setAddToHomeScreenIconDark(menu);
		else
			mResources.setAddToHomeScreenIcon(menu);
		// The title matches shuffleOrPlay: Play all for ordered lists, Shuffle all for the rest.
		boolean playsInOrder = isFavoriteMode() || isLastAddedMode()
				|| isPlaylistMode();
		menu.findItem(R.id.menu_overflow_play).setTitle(
				!playsInOrder ? getString(R.string.shuffle_all) : getString(R.string.play_all));
		// Go to artist only where the profile has an artist.
		menu.findItem(R.id.goto_artist).setVisible(profileArtistName != null);
		return super.onPrepareOptionsMenu(menu);
	}

	/** {@inheritDoc} */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving every argument lets onCreate rebuild the same profile from savedInstanceState.
		outState.putAll(arguments);
	}

	/**
	 * Shuffles all of the songs in a given a album, artist or genre, or plays
	 * all of the songs in a playlist.
	 */
	public void shuffleOrPlay() {
		// Playlist, favorites and last-added play their list in order; the others shuffle theirs.
		// A null or empty list plays nothing.
		MusicUtils.playAll(this, getSongList(), 0, !(isPlaylistMode() || isFavoriteMode() || isLastAddedMode()));
	}

	/** The profile's songs, for each kind of profile. */
	private long[] getSongList() {
		// getLong yields 0 when the id extra is absent; favorites and last added ignore the id.
		final long id = arguments.getLong("id");
		if (isArtistMode()) {
			return MusicUtils.getSongListForArtist(this, id);
		} else if (isAlbumMode()) {
			return MusicUtils.getSongListForAlbum(this, id);
		} else if (isGenreMode()) {
			return MusicUtils.getSongListForGenre(this, id);
		} else if (isPlaylistMode()) {
			return MusicUtils.getSongListForPlaylist(this, id);
		} else if (isFavoriteMode()) {
			return MusicUtils.getSongListForFavorites(this);
		}
		// Any mode not matched above, including last added, gets the last-added list.
		return MusicUtils.getSongListForLastAdded(this);
	}

	/** {@inheritDoc} */
	@Override
	public int setContentView() {
		// Layout id the base activity inflates for this screen.
		return R.layout.profile;
	}

	// Check if we are in artist sort mode
	final boolean isArtistMode() {
		// equals on mimeType, so these checks need onCreate to have set it.
		return mimeType.equals(Audio.Artists.CONTENT_TYPE);
	}

	// Check if we are in album sort mode
	final boolean isAlbumMode() {
		return mimeType.equals(Audio.Albums.CONTENT_TYPE);
	}

	// Check if we are in genre sort mode
	private final boolean isGenreMode() {
		return mimeType.equals(Genres.CONTENT_TYPE);
	}

	// Check if we are in playlist sort mode
	private final boolean isPlaylistMode() {
		return mimeType.equals(Playlists.CONTENT_TYPE);
	}

	// Check if favorites playlist sort mode
	private final boolean isFavoriteMode() {
		// Favorites and last added compare against string resources instead of MediaStore content
		// types.
		return mimeType.equals(getString(R.string.playlist_favorites));
	}

	// Check if we are in last added mode
	private final boolean isLastAddedMode() {
		return mimeType.equals(getString(R.string.playlist_last_added));
	}
	
	/**
	 * slidingPanel is assigned in initSlider, so these helpers act on this profile's own panel.
	 */
	public void openProfileSlider() {
		// Expands only when collapsed, so repeated calls do nothing.
		if(!slidingPanel.isExpanded()) {
			slidingPanel.expandPane();
		}
	}
	
	public void closeProfileSlider() {
		if(slidingPanel.isExpanded()) {
			slidingPanel.collapsePane();
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void initSlider() {
		// The player views are looked up here and kept in fields.
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		panelView = findViewById(R.id.player);
		dragView = (RelativeLayout) findViewById(R.id.dragView);
		bottomView = findViewById(R.id.queue_layout);
		
		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		// In landscape the panel is transparent, with the xlarge colour when holodark is on.
		if (ApolloUtils.isLandscape(this)) {
			slidingPanel.setIsTransparent(true);
			if(preferences.getBoolean("holodark", false)) {
				slidingPanel
				.setBackgroundColor(getResources().getColor(R.color.xlarge));
			}
		}
		// revealPlayer also makes the panel transparent, removes the covered fade and hides the
		// player view.
		if(preferences.getBoolean("revealPlayer", false)) {
			slidingPanel.setIsTransparent(true);
			slidingPanel.setCoveredFadeColor(Color.TRANSPARENT);
			panelView.setVisibility(View.INVISIBLE);
			if(preferences.getBoolean("holodark", false)) {
				slidingPanel
				.setBackgroundColor(getResources().getColor(R.color.xlarge));
			}
		}
		slidingPanel.setDragView(dragView);
		// Slide events go to ProfilePanelSlideListener with these preferences.
		slidingPanel.setPanelSlideListener(new ProfilePanelSlideListener(this,
				preferences));
	}
	
	public void initSliderSize() {
		// Pads the toolbar by addPadding() and records the panel height used by
		// toggleBottomActionBar.
		toolbar.setPadding(0, addPadding(), 0, 0);
		sliderSize = getResources().getDimensionPixelSize(R.dimen.bottom_action_bar_height);
		colorDecor(false);
	}
	
	@Override
	public void colorDecor(boolean isSlide) {
		// isSlide is ignored; the base class always gets false.
		super.colorDecor(false);
	}
	
	/** Shows the mini bar again once a track is loaded. */
	public void restore() {
		// Makes the mini bar visible; toggleBottomActionBar calls it when a track is loaded.
		findViewById(R.id.bottom_action_bar).setVisibility(View.VISIBLE);
	}
	
	public static String getArtistName() {
		// Static, so it returns the last artist set by an artist albums profile, or null when none
		// was set or it is empty.
		return "".equals(artistName) ? null : artistName;
	}
	
	private ArtistSongFragment getArtistSongFragment() {
		// Casts page 0; a page of another class throws ClassCastException.
		return (ArtistSongFragment) pagerAdapter.getFragment(0);
	}

	private ArtistAlbumFragment getArtistAlbumFragment() {
		return (ArtistAlbumFragment) pagerAdapter.getFragment(0);
	}

	private AlbumSongFragment getAlbumSongFragment() {
		return (AlbumSongFragment) pagerAdapter.getFragment(0);
	}
}
