/*
 * Shows an artist page: the artist's songs in a ListView below two header views, one with the
 * artwork, name and a play button and one with a horizontal strip of the artist's albums.
 * onCreateView starts the album and song loaders with the fragment arguments, then builds the
 * toolbar before the list, because loadPalette in initList recolours the toolbar background that
 * initToolbar creates. The arguments bundle supplies "artist_name", "id" and "mime_type" to the
 * header, menu and playback code. Scrolling fades the toolbar in, multi-select on songs opens a
 * contextual menu for queue, playlist and delete, and toolbar sort items persist an order and call
 * refresh to reload the songs.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable;
import com.dratetia.nexplayplus.adapters.ArtistAlbumRecycleAdapter;
import com.dratetia.nexplayplus.adapters.ArtistSongAdapter;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.floatingbutton.FloatingActionButton;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.menu.FragmentPhotoSelectionDialog;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.PreferenceUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * Implements DeleteDialog.DeleteDialogCallback so that onDelete can reload the song list after a
 * deletion.
 */
public class ArtistSongFragment extends Fragment implements DeleteDialog.DeleteDialogCallback {
	
    /**
     * Loader ids within this fragment's LoaderManager.
     */
    private final int ALBUM_LOADER_ID = 0;
	/**
	 * Only refresh restarts a loader, and only this one, so changing the sort order reloads the
	 * songs but never the album strip.
	 */
	private final int SONG_LOADER_ID = 1;

	/**
	 * Set from getArguments in onCreateView; the artist name, artist id and mime type are all read
	 * from this bundle.
	 */
	private Bundle mArgs;
	private Activity mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Serves as both the ListView adapter and the loader callbacks for SONG_LOADER_ID; its item n
	 * sits at list position n + 2, behind the two headers.
	 */
	ArtistSongAdapter mSongAdapter;
	private PreferenceUtils mPreferenceUtils;	
	private ArtistAlbumRecycleAdapter mAlbumAdapter;
	
	ListView mListView;
	private ImageView mImage;
    private ImageView mWallImage;
	private TextView mLineOne;
	private RelativeLayout mHeader;
	private MaterialMenuDrawable mIcon;
	private Toolbar mToolbar;
	/**
	 * Starts fully transparent; the scroll listener sets its alpha, and loadPalette may replace
	 * its colour.
	 */
	private ColorDrawable mToolbarBackground;
	private Drawable mToolbarShadowDrawable;
	private View mToolbarShadow;
	private View mShadow;
	private FloatingActionButton mFab;

	private SharedPreferences mPreferences;

	private ViewGroup mAlbumContainer;
	private RecyclerView mAlbumContainerList;
	private ViewGroup mHeaderContainer;

	private ImageFetcher mImageFetcher;
	private String mArtistName;
	/**
	 * Set through setID and used as the artwork's shared-element transition name in portrait on
	 * Lollipop; it stays null if setID was never called.
	 */
	private String uniqueID;
	/**
	 * Set true when the "holodark" preference is on; it picks the darker background colours for
	 * the list, root view and album strip.
	 */
	private boolean isDark;
	/**
	 * Set only on KitKat and later; on older releases it keeps its default false, so the toolbar
	 * gets no extra top padding.
	 */
	private boolean isKK;
	private boolean isLollipop;

	private Animation mSlide;
	private Animation mPop;

	private ThemeUtils mThemeUtils;
	private Resources mResources;

	private View mRootView;

	/**
	 * Group id for every item that onCreateActionMode adds; onActionItemClicked switches on the
	 * item id alone.
	 */
	private static final int GROUP_ID = 9;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Drives the contextual action mode that opens when songs are checked in
	 * CHOICE_MODE_MULTIPLE_MODAL.
	 */
	private AbsListView.MultiChoiceModeListener mMultiChoiceModeListener = new AbsListView.MultiChoiceModeListener() {
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		public void onDestroyActionMode(ActionMode mode) {

		}

		// Returning true lets the action mode start with the playlist submenu, "add to queue" (id
		// 2) and delete (id 10).
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			SubMenu sub = menu.addSubMenu(GROUP_ID, 4, 0, R.string.add_to_playlist);
			MusicUtils.makePlaylistMenu(getActivity(), GROUP_ID, sub, false);
			menu.add(GROUP_ID, 2, 0, getString(R.string.add_to_queue));
			menu.add(GROUP_ID, 10, 0, getString(R.string.context_menu_delete));

			return true;
		}

		// Each handled case gathers the checked song ids in list order into a long array. For
		// example, checking list positions 3 and 5 yields adapter items 1 and 3. It returns true
		// only for the ids it handles, and every handled case except the create-playlist case also
		// ends the mode.
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean handled = false;

			// The ListView count includes both header views, so the loop bound covers every song
			// position.
			int listLenght = mListView.getCount();
			SparseBooleanArray checked = mListView.getCheckedItemPositions();
			ArrayList<Long> mList = new ArrayList<>();
			Song track;

			long trackId;
			switch (item.getItemId()) {
			case 2:
				// ListView positions count the two header views (artist header, album strip), so the
				// checked array is keyed by list position while the song at position n is read from
				// the adapter at n - 2.
				for (int teller = 2; teller < listLenght; teller++) {
					track = mSongAdapter.getItem(teller - 2);
					trackId = track.mSongId;
					
					if (checked.get(teller)) {
						mList.add(trackId);
					}
				}

				long[] listSelection = new long[mList.size()];
				for (int i = 0; i < mList.size(); i++) {
					listSelection[i] = mList.get(i);
				}
				
				MusicUtils.addToQueue(getActivity(), listSelection);
				mode.finish();
				handled = true;
				break;
			// The mode stays open while the create-playlist dialog is shown.
			case 6:
				for (int teller = 2; teller < listLenght; teller++) {
					track = mSongAdapter.getItem(teller - 2);
					trackId = track.mSongId;
					
					if (checked.get(teller)) {
						mList.add(trackId);
					}
				}

				long[] listSelectionNP = new long[mList.size()];
				for (int i = 0; i < mList.size(); i++) {
					listSelectionNP[i] = mList.get(i);
				}
				
				CreateNewPlaylist.getInstance(listSelectionNP).show(getFragmentManager(), "CreatePlaylist");
				handled = true;
				break;
			case 8:
				for (int teller = 2; teller < listLenght; teller++) {
					track = mSongAdapter.getItem(teller - 2);
					trackId = track.mSongId;
					
					if (checked.get(teller)) {
						mList.add(trackId);
					}
				}

				long[] listSelectionP = new long[mList.size()];
				for (int i = 0; i < mList.size(); i++) {
					listSelectionP[i] = mList.get(i);
				}
				
				// The target playlist id comes from the "playlist" extra of the item's intent and
				// defaults to 0 when the extra is absent.
				long mPlaylistId = item.getIntent().getLongExtra("playlist", 0);
				MusicUtils.addToPlaylist(getActivity(), listSelectionP, mPlaylistId);
				mode.finish();
				handled = true;
				break;
			case 10:
				// The dialog title uses the same format as the mode title, e.g. three checked
				// songs give "3 " followed by the cab_count text.
				int aantal = mListView.getCheckedItemCount();
				String selected = getResources().getString(R.string.cab_count);

				for (int teller = 2; teller < listLenght; teller++) {
					track = mSongAdapter.getItem(teller - 2);
					trackId = track.mSongId;
					
					if (checked.get(teller)) {
						mList.add(trackId);
					}
				}

				long[] listSelectionD = new long[mList.size()];
				for (int i = 0; i < mList.size(); i++) {
					listSelectionD[i] = mList.get(i);
				}
				
				DeleteDialog.newInstance(aantal + " " + selected, listSelectionD, null).show(getFragmentManager(), "DeleteDialog");
				mode.finish();
				handled = true;
				break;
			default:
				break;
			}
			
			return handled;
		}

		// Recomputes the title from the full checked count on every toggle, so it stays correct
		// when songs are unchecked.
		public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
			int aantal = mListView.getCheckedItemCount();
			String selected = getResources().getString(R.string.cab_count);
			mode.setTitle(aantal + " " + selected);
		}
	};

	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Switches the host activity's status colour, toolbar, navigation bar and detail flag into
		// detail-page state before this fragment's own toolbar is built.
		HomeActivity.setStatusColor(false);
		HomeActivity.setToolbarVisibility(false, false);
		HomeActivity.setNavBar(false);
		HomeActivity.setIsDetail(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			isLollipop = true;
		} else {
			isLollipop = false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			isKK = true;
		}

		// The adapters must exist before the loaders start, because they are passed to initLoader
		// as the loader callbacks.
		mSongAdapter = new ArtistSongAdapter(getActivity(), R.layout.list_item_detail);
		mAlbumAdapter = new ArtistAlbumRecycleAdapter(getActivity());

		mArgs = getArguments();
		if (mArgs != null) {
			LoaderManager lm = getLoaderManager();
			lm.initLoader(ALBUM_LOADER_ID, mArgs, mAlbumAdapter);
			lm.initLoader(SONG_LOADER_ID, mArgs, mSongAdapter);
		}
		
		mContext = getActivity();
		mThemeUtils = new ThemeUtils(mContext);
		mResources = mContext.getResources();
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mPreferenceUtils = new PreferenceUtils(mContext);
		
		mImageFetcher = ApolloUtils.getImageFetcher(mContext);
		mInflater = inflater;
		
		mArtistName = mArgs.getString("artist_name");

		if (mPreferences.getBoolean("holodark", false))
		{
			isDark = true;
		}	 
		
		mPop = AnimationUtils.loadAnimation(mContext, R.anim.pop_in);
		mSlide = AnimationUtils.loadAnimation(mContext, R.anim.angle_list_in);

		// On Lollipop the play button's pop-in starts 300 ms later.
		if (isLollipop)
		{
			mPop.setStartOffset(300);
		}

		// Inflated without a parent, so the root takes no layout params from a container; the lint
		// suppression above covers this.
		mRootView = mInflater.inflate(R.layout.detail_page, null);

		initToolbar();
		initList();
		
		return mRootView;
	}

	@Override
    public void onPause() {
        // Flushes the image fetcher whenever the fragment pauses.
        mImageFetcher.flush();
        super.onPause();
    }
	
	private void initToolbar()
	{
		mToolbar = (Toolbar) mRootView.findViewById(R.id.detail_toolbar);
		if (isKK)
		{
			// Adds top padding taken from BaseActivity.addPadding so the toolbar's content sits
			// below that offset.
			mToolbar.setPadding(0, BaseActivity.addPadding(), 0 ,0);
		}

		mToolbarBackground = new ColorDrawable(mThemeUtils.getColor("colorstrip"));
		mToolbarShadowDrawable = mResources.getDrawable(R.drawable.actionbar_shadow);
		mToolbarShadow = mRootView.findViewById(R.id.toolbarshadow);

		// Both toolbar drawables start fully transparent so the header art shows through until the
		// list scrolls.
		mToolbarShadowDrawable.setAlpha(0);			
		mToolbarBackground.setAlpha(0);

		mToolbarShadow.setBackground(mToolbarShadowDrawable);
		mToolbar.setBackground(mToolbarBackground);
		
		// The back-arrow morph is delayed 400 ms before Lollipop and starts at once on Lollipop.
		int ArrowAnimation = 400;
		if (isLollipop) {
			ArrowAnimation = 0;
		}
		mIcon = new MaterialMenuDrawable(mContext, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
		mToolbar.setNavigationIcon(mIcon);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mIcon.animateIconState(MaterialMenuDrawable.IconState.ARROW, false);
			}
		}, ArrowAnimation);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.onBackPressed();
			}
		});
		mToolbar.inflateMenu(R.menu.detail_artist);
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override		
			public boolean onMenuItemClick(MenuItem item) {
				boolean handled = true;
				switch (item.getItemId()) {
				case R.id.menu_add_to_homescreen:
					// getLong returns 0 when the "id" argument is missing.
					Long id = mArgs.getLong("id");
					ApolloUtils.createShortcutIntent(mArtistName, mArtistName, id, mArgs.getString("mime_type"), getActivity());
					break;
				case R.id.menu_sort_by_az:
					// Each sort option stores an ORDER BY string over MediaStore audio columns
					// through PreferenceUtils, then calls refresh so the song loader queries
					// again.
					mPreferenceUtils.setArtistSongSortOrder("title_key");
					refresh();
					break;
				case R.id.menu_sort_by_za:
					mPreferenceUtils.setArtistSongSortOrder("title_key DESC");
					refresh();
					break;
				case R.id.menu_sort_by_duration:
					mPreferenceUtils.setArtistSongSortOrder("duration DESC");
					refresh();
					break;
				case R.id.menu_sort_by_track_list:
					mPreferenceUtils.setArtistSongSortOrder("track, title_key");
					refresh();
					break;
				case R.id.menu_sort_by_filename:
					mPreferenceUtils.setArtistSongSortOrder("_data");
					refresh();
					break;
				case R.id.menu_sort_by_year:
					mPreferenceUtils.setArtistSongSortOrder("year DESC");
					refresh();
					break;
				case R.id.menu_sort_by_album:
					mPreferenceUtils.setArtistSongSortOrder("album");
					refresh();
					break;
				case R.id.menu_sort_by_date_added:
					mPreferenceUtils.setArtistSongSortOrder("date_added DESC");
					refresh();
					break;
				case R.id.edit_image:
					FragmentPhotoSelectionDialog.newInstance(mArtistName, FragmentPhotoSelectionDialog.ProfileType.ARTIST, mArtistName).show(getActivity().getSupportFragmentManager(), "PhotoSelectionDialog");
					break;
				case R.id.menu_shuffle:
					shuffleOrPlay();
					break;
				default:
					handled = false;
					break;
				}
				return handled;
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void initList()
	{
        mListView = (ListView) mRootView.findViewById(R.id.list);
        // In portrait only the list gets the page colour; in landscape the root view gets it
        // instead.
        if (!ApolloUtils.isLandscape(mContext))
        {
        	if (isDark) {
        		mListView.setBackgroundColor(mResources.getColor(R.color.blackish));
        	} else {
        		mListView.setBackgroundColor(mResources.getColor(R.color.nex));
        	}
        } else {
        	if (isDark) {
        		mRootView.setBackgroundColor(mResources.getColor(R.color.blackish));
        	} else {
        		mRootView.setBackgroundColor(mResources.getColor(R.color.nex));
        	}
        }

		// Inflating with the list as parent but without attaching gives the header the list's
		// layout params; it is added as a header further down.
		mHeaderContainer = (ViewGroup) mInflater.inflate(R.layout.detail_header, mListView, false);
		mHeader = (RelativeLayout) mHeaderContainer.findViewById(R.id.textheader);     
		mShadow = mHeaderContainer.findViewById(R.id.shadow);
		mShadow.setPadding(0, BaseActivity.addPadding(), 0, 0);
		mImage = (ImageView) mHeaderContainer.findViewById(R.id.art);
		mLineOne = (TextView) mHeaderContainer.findViewById(R.id.line_one);
		mFab = (FloatingActionButton) mHeaderContainer.findViewById(R.id.fabbutton);
		// Must run after mHeader, mLineOne and mFab are found above and after initToolbar has
		// created mToolbarBackground, since it may touch all four.
		loadPalette();

		mPop.setDuration(500);
		mFab.setAnimation(mPop);

		Drawable shuffle = mResources.getDrawable(R.drawable.floating_play);

		if (ApolloUtils.isColorDark(mFab.getColorNormal()))
		{
			// On a light FAB the black icon is drawn at 200 of 255 alpha.
			shuffle.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
		} else {
			shuffle.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
			shuffle.setAlpha(200);
		}

		mFab.setImageDrawable(shuffle);
		mFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shuffleOrPlay();
			}            
		});

		// The album strip slides in 300 ms late over 500 ms, and only in portrait.
		mAlbumContainer = (ViewGroup) mInflater.inflate(R.layout.album_container, mListView, false);
		if (!ApolloUtils.isLandscape(mContext))
		{
			mSlide.setStartOffset(300);	
			mSlide.setDuration(500);	
			mAlbumContainer.setAnimation(mSlide);
		}

		// The order of these two calls fixes the artist header at position 0 and the album strip
		// at position 1, which the "- 2" offset in onActionItemClicked depends on. Headers are
		// added before setAdapter, as older ListView releases require.
		mListView.addHeaderView(mHeaderContainer);
		mListView.addHeaderView(mAlbumContainer);
		mListView.setAdapter(mSongAdapter);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Screen width in pixels sizes the art. For example, on a 1080-pixel-wide screen, portrait
		// art is 1080 × 1080, while in landscape the header art is 360 high and the wall image is
		// 1080 × 1080.
		final int artWidth = displaymetrics.widthPixels;

		final int landscapeArtHeight = artWidth / 3;

		if (ApolloUtils.isLandscape(mContext))
		{
			mImage.getLayoutParams().height = landscapeArtHeight;	
			
			mWallImage = (ImageView) mRootView.findViewById(R.id.backgroundImage);
			mWallImage.getLayoutParams().height = artWidth;
			mWallImage.getLayoutParams().width = artWidth;

			mImageFetcher.loadArtistImage(mArgs.getString("artist_name"), mWallImage);

			if (isLollipop)
			{
				animateWall();
			}
		} else {
			mImage.getLayoutParams().height = artWidth;
			mImage.getLayoutParams().width = artWidth;
			mImageFetcher.loadArtistImage(mArgs.getString("artist_name"), mImage);

			if (isLollipop)
			{
				mImage.setTransitionName(uniqueID);
			}
		}	

		mLineOne.setText(mArtistName);

		mAlbumContainerList = (RecyclerView) mAlbumContainer.findViewById(R.id.albumContainer);
		if (isDark)
		{
			mAlbumContainerList.setBackgroundColor(mResources.getColor(R.color.dark_actionbar));
		}
		mAlbumContainerList.setHasFixedSize(true);
		mAlbumContainerList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));  
		mAlbumContainerList.setAdapter(mAlbumAdapter);  

		// Modal multiple choice lets a long-press check songs and start the action mode above.
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		mListView.setMultiChoiceModeListener(mMultiChoiceModeListener);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Acts only while the artist header is the first visible item. For example, with a
			// 1000-pixel header image whose top is at -250, the ratio is 0.25, the toolbar alpha
			// is 63 and the shadow alpha 31. In portrait the art moves down 63 pixels; in
			// landscape the wall image moves up 200 pixels.
			public void onScroll(AbsListView view, int firstVisibleItem, int visiblOeItemCount, int totalItemCount) {
				
				View top = view.getChildAt(firstVisibleItem);
				
				if ((top != null) && (firstVisibleItem == 0))
				{
					final View topChild = view.getChildAt(0);
					final int scrollPosition = -topChild.getTop();
					final int headerHeight = mImage.getHeight();
					// The scroll offset is clamped to the range 0 to the image height, so the
					// ratio stays between 0 and 1.
					final float ratio = (float) Math.min(Math.max(scrollPosition, 0), headerHeight) / headerHeight;
					final int newAlpha = (int) (ratio * 255);

					// Fade in the toolbar as the header scrolls away
					mToolbarBackground.setAlpha(newAlpha);
					mToolbarShadowDrawable.setAlpha(newAlpha/2);

					if (ApolloUtils.isLandscape(mContext))
					{
						mWallImage.setTranslationY(-(800*ratio));	
					} else {
						// In portrait the art is shifted down by the same 0 to 255 value, in
						// pixels.
						mImage.setTranslationY(newAlpha);
					}

					// The title appears only once the scroll reaches the full image height, which
					// is when the toolbar is fully opaque.
					if (newAlpha == 255)
					{
						mToolbar.setTitle(mArtistName);     
					} else {
						mToolbar.setTitle("");
					}
				}
			}
		});       
	}

	@Override
	public void onResume() {
		// Reloads the artist image into whichever view the current orientation uses, so a newly
		// picked image shows after returning from elsewhere.
		if (ApolloUtils.isLandscape(getActivity()))
		{
			mImageFetcher.loadArtistImage(mArgs.getString("artist_name"), mWallImage);
		} else {
			mImageFetcher.loadArtistImage(mArgs.getString("artist_name"), mImage);
		}

		mLineOne.setText(mArtistName);
		super.onResume();
	}
	
	/**
	 * Palette colours are applied only when the "paletteUI" preference is on and the artist bitmap
	 * is already cached. A value of 0 from either palette call counts as no colour. The first
	 * colour tints the play button, and the header then fades to the second colour over 1000 ms
	 * while the toolbar takes it too.
	 */
	public void loadPalette()
	{	
		if (mPreferences.getBoolean("paletteUI", false)) {
			Bitmap paletteImg = mImageFetcher.getCachedBitmap(mArtistName);

			if (paletteImg != null) {
				int color = ApolloUtils.getPaletteColor(paletteImg);
				int darkColor = ApolloUtils.getPaletteMedColor(paletteImg);
				
				if (color != 0)
				{
					mFab.setColorNormal(color);
					
					if (darkColor != 0) {
						ObjectAnimator colorFade = ObjectAnimator.ofObject(mHeader, "backgroundColor", new ArgbEvaluator(), color, darkColor);
						colorFade.setDuration(1000);
						colorFade.start();

						mToolbarBackground.setColor(darkColor);

						if (ApolloUtils.isColorDark(darkColor))
						{
							mLineOne.setTextColor(Color.WHITE);
						}
					}
				}			
			} else {
				setDefaultHeader();
			}
		} else {
			setDefaultHeader();
		}
	}

	/**
	 * Uses the theme's "colorstrip" colour as the header background and switches the name to white
	 * when that colour is dark.
	 */
	public void setDefaultHeader() {
		int color = mThemeUtils.getColor("colorstrip");

		if (ApolloUtils.isColorDark(color))
		{
			mLineOne.setTextColor(Color.WHITE);
		}

		mHeader.setBackgroundColor(color);
	}

	/**
	 * Fetches all song ids for the artist id in the arguments and plays them from position 0; a
	 * null or empty list does nothing.
	 */
	public void shuffleOrPlay() {
		long id = mArgs.getLong("id");
		long [] list = MusicUtils.getSongListForArtist(mContext, id);

		if (list != null && list.length > 0) {
			MusicUtils.playAll(mContext, list, 0, true);
		}
	}
	
	/**
	 * Paints the root view with a theme colour, then reveals the wall image with a circular reveal
	 * on its next layout. The listener removes itself first so the reveal runs once. The final
	 * radius hypot(right, bottom) reaches the far corner; for example, a 1080 × 1080 view at the
	 * origin gives 1527. When the reveal ends or is cancelled, the root returns to the page
	 * colour.
	 */
	public void animateWall() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{  	
			mRootView.setBackgroundColor(mThemeUtils.getColor("ColorStrip"));
			mWallImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				@SuppressLint("NewApi")
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					v.removeOnLayoutChangeListener(this);

					int cx = v.getWidth() / 2;
					int cy = v.getHeight() / 2;
					int finalRadius = (int) Math.hypot(right, bottom);

					Animator reveal = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, finalRadius);
					reveal.setInterpolator(new DecelerateInterpolator(2f));
					reveal.setDuration(1500);
					reveal.start();
					
					// Added after start(), but the end and cancel callbacks still fire, because
					// the animation runs over later frames.
					reveal.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}
						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							if (isDark)
							{
								mRootView.setBackgroundColor(mResources.getColor(R.color.blackish));
							} else {
								mRootView.setBackgroundColor(mResources.getColor(R.color.nex));
							}
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							if (isDark)
					    	{
								mRootView.setBackgroundColor(mResources.getColor(R.color.blackish));
					    	} else {
					    		mRootView.setBackgroundColor(mResources.getColor(R.color.nex));
					    	}
						}
					});
				}
			});
		}
	}
	
	public void refresh() {
		// Jumps back to the artist header and blocks the calling thread for 10 ms before notifying
		// the adapter.
		mListView.setSelection(0);
		SystemClock.sleep(10);
		mSongAdapter.notifyDataSetChanged();
		// Restarting the song loader discards the old cursor, so the new sort order is queried.
		getLoaderManager().restartLoader(SONG_LOADER_ID, this.getArguments(), mSongAdapter);
	}

	/**
	 * Called back from the delete dialog; reloads the songs through refresh.
	 */
	@Override
	public void onDelete(long[] id) {
		refresh();
	}

	/**
	 * Must be called before onCreateView for the transition name to be set.
	 */
	public void setID(String id) {
		uniqueID = id;
	}

	/**
	 * Reads the same "id" argument that the shortcut and shuffle code use; it is 0 when missing.
	 */
	protected long getArtistId() {
		return this.getArguments().getLong("id");
	}
}
