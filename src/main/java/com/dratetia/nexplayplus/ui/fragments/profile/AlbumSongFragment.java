/*
 * Shows one album's detail page: a header with the album art, title, artist and an optional year,
 * above a list of the album's songs, under a toolbar whose background fades in as the header
 * scrolls away. onCreate builds the multi-select action-mode listener. onCreateView then reads the
 * arguments, starts the song loader with the adapter as its callbacks, inflates the layout, and
 * calls initToolbar and initList, which rely on the fields set before them. Toolbar sort items
 * store a sort order and call refresh, which restarts the same loader, and onDelete also leads to
 * refresh; landscape and portrait show the art in different image views, and onResume reloads
 * whichever set is in use.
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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.Toolbar;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.Explode;
import android.transition.TransitionSet;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable;
import com.dratetia.nexplayplus.adapters.AlbumSongAdapter;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.floatingbutton.FloatingActionButton;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.menu.FragmentPhotoSelectionDialog;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.ui.profile.SummaryPage;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.PreferenceUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * onDelete, the callback DeleteDialog declares, reloads the list through refresh.
 */
public class AlbumSongFragment extends Fragment implements DeleteDialog.DeleteDialogCallback {

    /**
     * Pop-in animation for the floating button; on Lollipop and newer it starts 300 ms late, and
     * initList sets its length to 500 ms.
     */
    private Animation mPop;
    private Activity mContext;

    private Bundle mArgs;
    private MaterialMenuDrawable mIcon;
    /**
     * The song list; position 0 is the header added in initList, so list position p holds adapter
     * item p - 1.
     */
    ListView mListView;
    /**
     * Built in onCreate and attached in initList, so onCreate must have run before onCreateView.
     */
    private AbsListView.MultiChoiceModeListener mMultiChoiceModeListener;
    private RelativeLayout mHeader;
    private ViewGroup mHeaderContainer;
    private TextView mLineOne;
    private TextView mLineThree;
    private TextView mLineTwo;
    private ImageFetcher mImageFetcher;
    private PreferenceUtils mPreferenceUtils;
    private ThemeUtils mThemeUtils;
    private Resources mResources;
    private Toolbar mToolbar;
    private Drawable mToolbarShadowDrawable;
    /**
     * Toolbar fill that starts fully transparent; the scroll listener raises its alpha as the
     * header leaves, and loadPalette may recolor it.
     */
    private ColorDrawable mToolbarBackground;
    private ImageView mWallImage, mAlbumImage;
    private String mArtistName, mAlbumName, mAlbumYear;
    private View mRootView, mShadow, mToolbarShadow;
    private LayoutInflater mInflater;
    private FloatingActionButton mFab;
    private SharedPreferences mPreferences;
    /**
     * Set in onCreateView from the SDK level and the holodark preference; isDark and isKK are only
     * ever assigned true.
     */
    private boolean isLollipop, isDark, isKK;
    // Main ImageView
    private ImageView mImage;
    /**
     * Album id read from the "id" argument and passed on to the summary page.
     */
    private long mId;
    AlbumSongAdapter mSongAdapter;
    /**
     * Menu group for every item in the multi-select action bar, including the playlist submenu
     * that MusicUtils.makePlaylistMenu fills.
     */
    private static final int GROUP_ID = 9;
    /**
     * Transition name given by setID; on Lollipop, when it is null, the summary page is added over
     * this fragment with a fade instead of replacing it with a shared-element transition.
     */
    private String uniqueID;
    private Button mInfoButton;

    /**
     * Loader id shared by initLoader in onCreateView and restartLoader in refresh, so a refresh
     * replaces the running query instead of starting a second one.
     */
    private final int SONG_LOADER_ID = 1;
    private String mBio = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Contextual multi-choice/selection mode
        mMultiChoiceModeListener = new AbsListView.MultiChoiceModeListener() {

            // Returning false tells the framework that the menu built in onCreateActionMode needs
            // no update.
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            // Called when the action mode is created; startActionMode() was
            // called
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate the menu for the CAB: add to playlist (4), add to queue (2), delete (10)
                SubMenu sub = menu.addSubMenu(GROUP_ID, 4, 0, R.string.add_to_playlist);
                // Case 8 below reads a "playlist" long extra from the chosen item's intent,
                // defaulting to 0, so the entries of this submenu are expected to carry it.
                MusicUtils.makePlaylistMenu(getActivity(), GROUP_ID, sub, false);
                menu.add(GROUP_ID, 2, 0, getString(R.string.add_to_queue));
                menu.add(GROUP_ID, 10, 0, getString(R.string.context_menu_delete));
                return true;
            }

            // Called when an action button is clicked
            @SuppressLint({ "InlinedApi", "NewApi" })
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // The count includes the header row, so the loops below visit positions 1 to count
                // - 1 and read adapter item position - 1; for a header and 5 songs, positions 1..5
                // map to items 0..4.
                int listLenght = mListView.getCount();
                // Checked flags are keyed by list position with the header included, which is why
                // the loops test checked.get(teller) and not the adapter index.
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                // Collects the selected song ids in list order; a fresh list is made per click,
                // and only one case fills it.
                ArrayList<Long> mList = new ArrayList<Long>();

                boolean result = false;
                switch (item.getItemId()) {
                    // Add to queue
                    case 2: {
                        for (int teller = 1; teller < listLenght; teller++) {

                            Song track = mSongAdapter.getItem(teller - 1);
                            long trackId = track.mSongId;
                            if (checked.get(teller)) {
                                mList.add(trackId);
                            }

                        }
                        // Unboxed into a long array because the MusicUtils and dialog calls take
                        // long[].
                        long[] listSelection = new long[mList.size()];
                        for (int i = 0; i < mList.size(); i++) {
                            listSelection[i] = mList.get(i);
                        }
                        MusicUtils.addToQueue(getActivity(), listSelection);
                        // Finishing the action mode clears the selection and closes the contextual
                        // bar.
                        mode.finish();
                        result = true;
                        break;
                    }

                    // Create a new playlist
                    case 6: {

                        for (int teller = 1; teller < listLenght; teller++) {

                            Song track = mSongAdapter.getItem(teller - 1);
                            long trackId = track.mSongId;
                            if (checked.get(teller)) {
                                mList.add(trackId);
                            }

                        }

                        long[] listSelectionNP = new long[mList.size()];
                        for (int i = 0; i < mList.size(); i++) {
                            listSelectionNP[i] = mList.get(i);
                        }
                        CreateNewPlaylist.getInstance(listSelectionNP).show(getFragmentManager(), "CreatePlaylist");
                        result = true;
                        break;

                    }

                    // Add to an existing playlist
                    case 8: {

                        for (int teller = 1; teller < listLenght; teller++) {

                            Song track = mSongAdapter.getItem(teller - 1);
                            long trackId = track.mSongId;
                            if (checked.get(teller)) {
                                mList.add(trackId);
                            }

                        }
                        long[] listSelectionP = new long[mList.size()];
                        for (int i = 0; i < mList.size(); i++) {
                            listSelectionP[i] = mList.get(i);
                        }

                        // The target playlist comes from the menu item's intent extra; 0 is used
                        // if the extra is absent.
                        long mPlaylistId = item.getIntent().getLongExtra("playlist", 0);
                        MusicUtils.addToPlaylist(getActivity(), listSelectionP, mPlaylistId);

                        mode.finish();
                        result = true;
                        break;

                    }

                    // Delete
                    case 10: {
                        // The checked count feeds the dialog title; for example, 3 selected songs
                        // give "3 " followed by the cab_count string.
                        int aantal = mListView.getCheckedItemCount();

                        String selected = getResources().getString(R.string.cab_count);

                        for (int teller = 1; teller < listLenght; teller++) {

                            Song track = mSongAdapter.getItem(teller - 1);
                            long trackId = track.mSongId;
                            if (checked.get(teller)) {
                                mList.add(trackId);
                            }

                        }
                        long[] listSelectionD = new long[mList.size()];
                        for (int i = 0; i < mList.size(); i++) {
                            listSelectionD[i] = mList.get(i);
                        }
                        DeleteDialog.newInstance(aantal + " " + selected, listSelectionD, null).show(getFragmentManager(), "DeleteDialog");
                        // The mode is finished right after the dialog is shown, so the selection
                        // is gone before the user answers it.
                        mode.finish();
                        result = true;
                        break;
                    }

                }
                // Returning false for an unhandled id reports the click as not consumed.
                return result;
            }

            // Called when an item is checked/unchecked
            @SuppressLint("NewApi")
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // The title is rebuilt on every toggle from the list's checked count, for example
                // "2 " followed by cab_count.
                int aantal = mListView.getCheckedItemCount();

                String selected = getResources().getString(R.string.cab_count);

                mode.setTitle(aantal + " " + selected);

            }

        };
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These static HomeActivity calls switch it into detail-page mode before the layout is
        // built; this fragment shows its own toolbar from detail_page.
        HomeActivity.setStatusColor(false);
        HomeActivity.setToolbarVisibility(false, false);
        HomeActivity.setNavBar(false);
        HomeActivity.setIsDetail(true);
        // isLollipop gates the transition names, the circular reveal, the button pop delay and the
        // zero arrow delay.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            isLollipop = true;
        } else {
            isLollipop = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isKK = true;
        }

        // The adapter doubles as the loader callbacks, so query results go straight into the
        // list's data.
        mSongAdapter = new AlbumSongAdapter(getActivity(), R.layout.list_item_detail);
        mArgs = getArguments();
        // Arguments are required: the reads below dereference mArgs without a check.
        if (mArgs != null) {
            LoaderManager lm = getLoaderManager();
            lm.initLoader(SONG_LOADER_ID, mArgs, mSongAdapter);

        }

        // Initalize the necessary variables
        mContext = getActivity();
        mThemeUtils = new ThemeUtils(mContext);
        mResources = mContext.getResources();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPreferenceUtils = new PreferenceUtils(mContext);
        // Image cache
        mImageFetcher = ApolloUtils.getImageFetcher(mContext);
        mInflater = inflater;

        // Argument keys read here are artist_name, name, album_year (which may be null) and id;
        // mime_type is read later for the home screen shortcut.
        mArtistName = mArgs.getString("artist_name");
        mAlbumName = mArgs.getString("name");
        mAlbumYear = mArgs.getString("album_year");
        mId = mArgs.getLong("id");

        if (mPreferences.getBoolean("holodark", false)) {
            isDark = true;
        }

        mPop = AnimationUtils.loadAnimation(mContext, R.anim.pop_in);

        if (isLollipop) {
            mPop.setStartOffset(300);
        }

        // Inflated with no parent, so the root's own layout_ attributes are not applied; the
        // FragmentManager attaches the returned view to the container.
        mRootView = mInflater.inflate(R.layout.detail_page, null);

        // initToolbar must run before initList, because loadPalette and the scroll listener use
        // mToolbarBackground and mToolbarShadowDrawable, which initToolbar creates.
        initToolbar();
        initList();

        return mRootView;
    }

    @Override
    public void onPause() {
        // Flush uncached thumbnails
        mImageFetcher.flush();
        super.onPause();
    }

    private void initToolbar() {
        mToolbar = (Toolbar)mRootView.findViewById(R.id.detail_toolbar);
        // On KitKat and newer, the toolbar gets BaseActivity.addPadding() pixels of top padding.
        if (isKK) {
            mToolbar.setPadding(0, BaseActivity.addPadding(), 0, 0);
        }
        mToolbarBackground = new ColorDrawable(mThemeUtils.getColor("colorstrip"));
        mToolbarShadowDrawable = mResources.getDrawable(R.drawable.actionbar_shadow);
        mToolbarShadow = mRootView.findViewById(R.id.toolbarshadow);
        // Both start transparent and are raised together by the scroll listener, the shadow at
        // half the toolbar's alpha.
        mToolbarShadowDrawable.setAlpha(0);
        mToolbarBackground.setAlpha(0);
        mToolbarShadow.setBackground(mToolbarShadowDrawable);
        mToolbar.setBackground(mToolbarBackground);

        // Delay before the navigation icon animates to its arrow state: 400 ms before Lollipop,
        // and 0 on Lollipop and later.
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
                // The arrow behaves like the system back key.
                mContext.onBackPressed();
            }
        });

        // Inflate a menu to be displayed in the toolbar
        mToolbar.inflateMenu(R.menu.detail_artist);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = true;
                switch (item.getItemId()) {
                    case R.id.menu_add_to_homescreen:
                        // The shortcut uses the album id and the mime_type argument together with
                        // the album and artist names.
                        Long id = mArgs.getLong("id");
                        ApolloUtils.createShortcutIntent(mAlbumName, mArtistName, id, mArgs.getString("mime_type"), getActivity());
                        break;
                    case R.id.menu_shuffle:
                        shuffleOrPlay();
                        break;
                    case R.id.menu_sort_by_az: {

                        // Each sort item stores a MediaStore ORDER BY clause through
                        // PreferenceUtils, then refresh restarts the loader so the list is queried
                        // again.
                        mPreferenceUtils.setAlbumSongSortOrder(MediaStore.Audio.Media.TITLE_KEY);
                        refresh();
                        break;
                    }

                    case R.id.menu_sort_by_za: {

                        mPreferenceUtils.setAlbumSongSortOrder(MediaStore.Audio.Media.TITLE_KEY + " DESC");
                        refresh();
                        break;
                    }
                    case R.id.menu_sort_by_duration: {

                        mPreferenceUtils.setAlbumSongSortOrder(MediaStore.Audio.Media.DURATION + " DESC");
                        refresh();
                        break;
                    }

                    case R.id.menu_sort_by_track_list: {

                        // Sorts by track number first, with the title key breaking ties between
                        // equal track numbers.
                        mPreferenceUtils.setAlbumSongSortOrder(MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
                        refresh();

                        break;
                    }

                    case R.id.menu_sort_by_filename: {

                        mPreferenceUtils.setAlbumSongSortOrder(MediaStore.Audio.Media.DATA);
                        refresh();
                        break;
                    }
                    case R.id.menu_sort_by_year: {

                        mPreferenceUtils.setAlbumSongSortOrder(MediaStore.Audio.Media.YEAR + " DESC");
                        refresh();
                        break;
                    }

                    case R.id.menu_sort_by_album: {

                        mPreferenceUtils.setAlbumSongSortOrder(MediaStore.Audio.Media.ALBUM);
                        refresh();
                        break;
                    }
                    case R.id.menu_sort_by_date_added: {

                        mPreferenceUtils.setAlbumSongSortOrder(MediaStore.Audio.Media.DATE_ADDED + " DESC");
                        refresh();

                        break;
                    }

                    case R.id.edit_image:
                        // The key built from the album and artist names identifies the image that
                        // the selection dialog works on.
                        String tag = ImageFetcher.generateAlbumCacheKey(mAlbumName, mArtistName);
                        FragmentPhotoSelectionDialog.newInstance(mAlbumName, FragmentPhotoSelectionDialog.ProfileType.ALBUM, tag)
                                .show(getActivity().getSupportFragmentManager(), "PhotoSelectionDialog");

                        break;
                    // Returning false leaves unknown items to other handlers.
                    default:
                        result = false;
                        break;
                }

                return result;
            }

        });
    }

    @SuppressLint("NewApi")
    private void initList() {
        mListView = (ListView)mRootView.findViewById(R.id.list);
        // In portrait, only the list gets the theme background; in landscape the root does, and on
        // Lollipop animateWall overrides it for the length of the reveal.
        if (!ApolloUtils.isLandscape(mContext)) {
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

        // Create and add the header
        mHeaderContainer = (ViewGroup)mInflater.inflate(R.layout.detail_header_album, mListView, false);
        mHeader = (RelativeLayout)mHeaderContainer.findViewById(R.id.textheader);
        mShadow = mHeaderContainer.findViewById(R.id.shadow);
        mInfoButton = (Button)mHeaderContainer.findViewById(R.id.info);

        // The shadow is padded down by the same addPadding amount as the toolbar.
        mShadow.setPadding(0, BaseActivity.addPadding(), 0, 0);

        // Image
        mImage = (ImageView)mHeaderContainer.findViewById(R.id.art);
        // Text lines
        mLineOne = (TextView)mHeaderContainer.findViewById(R.id.line_one);
        mLineTwo = (TextView)mHeaderContainer.findViewById(R.id.line_two);
        mLineThree = (TextView)mHeaderContainer.findViewById(R.id.line_three);
        mFab = (FloatingActionButton)mHeaderContainer.findViewById(R.id.fabbutton);
        // Runs once all header views are found, because it recolors the button, header, text lines
        // and toolbar; it must also come before the icon tint below, which reads the button color
        // that loadPalette may set.
        loadPalette();
        mPop.setDuration(500);
        mFab.setAnimation(mPop);

        Drawable shuffle = mResources.getDrawable(R.drawable.floating_play);
        // The play icon contrasts with the button: white on a dark fill, or black at alpha 200 of
        // 255 on a light one.
        if (ApolloUtils.isColorDark(mFab.getColorNormal())) {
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

        // The header is added before setAdapter, which older ListView versions require; from here
        // on, list positions are adapter positions plus one.
        mListView.addHeaderView(mHeaderContainer);
        mListView.setAdapter(mSongAdapter);

        /** get screen width */
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The full screen width in pixels sizes the art: square in portrait, and in landscape the
        // header art is one third of it high, so 1920 px gives 640 px.
        int artWidth = displaymetrics.widthPixels;

        if (ApolloUtils.isLandscape(mContext)) {

            mShadow.setVisibility(View.GONE);

            mImage.getLayoutParams().height = artWidth / 3;

            mWallImage = (ImageView)mRootView.findViewById(R.id.backgroundImage);
            // The wall image is a square as wide as the screen.
            mWallImage.getLayoutParams().height = artWidth;
            mWallImage.getLayoutParams().width = artWidth;

            mImageFetcher.loadAlbumImage(mArtistName, mAlbumName, MusicUtils.getIdForAlbum(mContext, mAlbumName, mArtistName), mWallImage);

            mAlbumImage = (ImageView)mHeaderContainer.findViewById(R.id.album);
            mImageFetcher.loadAlbumImage(mArtistName, mAlbumName, MusicUtils.getIdForAlbum(mContext, mAlbumName, mArtistName), mAlbumImage);
            mImageFetcher.loadArtistImage(mArgs.getString("artist_name"), mWallImage);

            if (isLollipop) {
                // Only the landscape album view takes the transition name; the info button adds no
                // shared element in landscape.
                mAlbumImage.setTransitionName(uniqueID);
                animateWall();
            }
        } else {
            mImage.getLayoutParams().height = artWidth;
            mImage.getLayoutParams().width = artWidth;
            mImageFetcher.loadAlbumImage(mArtistName, mAlbumName, MusicUtils.getIdForAlbum(mContext, mAlbumName, mArtistName), mImage);

            if (isLollipop) {
                mImage.setTransitionName(uniqueID);
            }
        }

        mLineOne.setText(mAlbumName);
        mLineTwo.setText(mArtistName);
        // Without a year, the third line is hidden and the second line gets 16 dp of bottom
        // padding, which is 48 px at density 3.
        if (mAlbumYear != null) {
            mLineThree.setText(mAlbumYear);
        } else {
            mLineThree.setVisibility(View.GONE);
            float scale = mResources.getDisplayMetrics().density;
            int dpAsPixels = (int)(16 * scale);
            mLineTwo.setPadding(0, 0, 0, dpAsPixels);
        }

        // ListView-specific setup
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(mMultiChoiceModeListener);
        // A tap plays that one song; the list itself takes the touch, so a long press can start
        // the multi-select. Position 0 is the header.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    MusicUtils.playAll(mContext, new long[]{mSongAdapter.getItem(position - 1).mSongId}, 0, false);
                    // With the clickandgo preference on, the player slider opens after playback
                    // starts.
                    if (mPreferences.getBoolean("clickandgo", false)) {
                        HomeActivity.openSlider();
                    }
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, final int visiblOeItemCount, final int totalItemCount) {
                // Check if there are any views to iterate
                final View top = view.getChildAt(firstVisibleItem);
                if (top != null) {
                    // Only acts while the header row is the first visible item.
                    if (firstVisibleItem == 0) {
                        /** get top view */
                        View topChild = view.getChildAt(0);
                        /** get scroll position */
                        int scrollPosition = -topChild.getTop();

                        /** set max height */
                        int headerHeight = mImage.getHeight();
                        /** determine alpha */
                        float ratio = (float)Math.min(Math.max(scrollPosition, 0), headerHeight) / headerHeight;
                        /** calculate alpha */
                        int newAlpha = (int)(ratio * 255);

                        mToolbarBackground.setAlpha(newAlpha);
                        mToolbarShadowDrawable.setAlpha(newAlpha / 2);

                        if (ApolloUtils.isLandscape(mContext)) {
                            /** move the background up */
                            float finalRatio = (float)(-(ratio * 800));
                            mWallImage.setTranslationY(finalRatio);
                        } else {
                            // The portrait art shifts down by the alpha value in pixels, 0 to 255,
                            // so it leaves the screen more slowly than the list.
                            mImage.setTranslationY(newAlpha);
                        }

                        // The title appears only once the toolbar is fully opaque, that is, once
                        // the art's full height has scrolled out.
                        if (newAlpha == 255) {
                            mToolbar.setTitle(mArtistName);
                        } else {
                            mToolbar.setTitle("");
                        }
                    }
                }

            }

        });

        mInfoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The summary page gets the type, the names and the album id.
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "album");
                bundle.putString("ARTIST", mArtistName);
                bundle.putString("ALBUM", mAlbumName);
                bundle.putLong("id", mId);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                SummaryPage summaryPage = new SummaryPage();
                if (isLollipop) {
                    // Shared-element path: ChangeTransform plus ChangeBounds over 300 ms for both
                    // enter and return; in portrait, the art view is the shared element.
                    if (uniqueID != null) {
                        TransitionSet transitionSet = new TransitionSet();
                        transitionSet.addTransition(new ChangeTransform());
                        transitionSet.addTransition(new ChangeBounds());
                        transitionSet.setDuration(300);
                        summaryPage.setSharedElementReturnTransition(transitionSet);
                        summaryPage.setSharedElementEnterTransition(transitionSet);

                        Explode fade = new Explode();
                        fade.setStartDelay(300);

                        // Null enter and exit transitions leave only the shared-element movement.
                        summaryPage.setEnterTransition(null);
                        summaryPage.setExitTransition(null);

                        if (!ApolloUtils.isLandscape(mContext)) {
                            summaryPage.setImageId(mImage.getTransitionName());
                            transaction.addSharedElement(mImage, uniqueID);
                        }
                    } else {
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                } else {
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                summaryPage.setArguments(bundle);
                transaction.addToBackStack(null);
                // With a transition name, the summary replaces this fragment; otherwise it is
                // added on top. In both cases the back stack entry brings this page back on back.
                if (isLollipop) {
                    if (uniqueID == null) {
                        transaction.add(R.id.activity_base_content, summaryPage);
                    } else {
                        transaction.replace(R.id.activity_base_content, summaryPage);
                    }
                } else {
                    transaction.add(R.id.activity_base_content, summaryPage);
                }
                transaction.commit();


            }

        });
    }

    @Override
    public void onResume() {
        // Images are reloaded on every resume; landscape uses mAlbumImage and mWallImage, and
        // portrait uses mImage.
        if (ApolloUtils.isLandscape(mContext)) {
            mImageFetcher.loadAlbumImage(mArtistName, mAlbumName, MusicUtils.getIdForAlbum(mContext, mAlbumName, mArtistName), mAlbumImage);
            mImageFetcher.loadArtistImage(mArgs.getString("artist_name"), mWallImage);
        } else {
            mImageFetcher.loadAlbumImage(mArtistName, mAlbumName, MusicUtils.getIdForAlbum(mContext, mAlbumName, mArtistName), mImage);
        }
        super.onResume();
    }

    public void loadPalette() {
        // Palette colors apply only with the paletteUI preference on and a cached cover found;
        // otherwise setDefaultHeader uses the theme strip color.
        if (mPreferences.getBoolean("paletteUI", false)) {
            Bitmap paletteImg = mImageFetcher.getCachedArtwork(mAlbumName, mArtistName);
            if (paletteImg != null) {
                int color = ApolloUtils.getPaletteColor(paletteImg);
                int darkColor = ApolloUtils.getPaletteMedColor(paletteImg);
                // When either color is 0, the header is left as the layout defines it, and
                // setDefaultHeader is not called either.
                if (color != 0) {
                    mFab.setColorNormal(color);
                    if (darkColor != 0) {
                        // The header animates from the first color to the medium one over one
                        // second; the toolbar fill takes the medium color, so it matches the
                        // header once the header scrolls away.
                        ObjectAnimator colorFade = ObjectAnimator.ofObject(mHeader, "backgroundColor", new ArgbEvaluator(), color, darkColor);
                        colorFade.setDuration(1000);
                        colorFade.start();
                        mToolbarBackground.setColor(darkColor);
                        // On a light header, only the info button text is set, to black; the text
                        // lines keep their layout color.
                        if (ApolloUtils.isColorDark(darkColor)) {
                            mInfoButton.setTextColor(Color.WHITE);
                            mLineOne.setTextColor(Color.WHITE);
                            mLineTwo.setTextColor(Color.WHITE);
                            mLineThree.setTextColor(Color.WHITE);
                        } else {
                            mInfoButton.setTextColor(Color.BLACK);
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

    public void setDefaultHeader() {
        // The header takes the theme's strip color, the same one initToolbar gives the toolbar
        // fill; the text turns white only on a dark strip.
        int color = mThemeUtils.getColor("colorstrip");
        if (ApolloUtils.isColorDark(color)) {
            mLineOne.setTextColor(Color.WHITE);
            mLineTwo.setTextColor(Color.WHITE);
            mLineThree.setTextColor(Color.WHITE);
        }
        mHeader.setBackgroundColor(color);
    }

    @SuppressLint("NewApi")
    public void animateWall() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The root shows the strip color while the wall image is revealed; the animator's end
            // and cancel callbacks both switch it back to the theme background.
            mRootView.setBackgroundColor(mThemeUtils.getColor("ColorStrip"));
            mWallImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                @SuppressLint("NewApi")
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first, so the reveal runs once, on the first layout change only.
                    v.removeOnLayoutChangeListener(this);
                    int cx = v.getWidth() / 2;
                    int cy = v.getHeight() / 2;
                    // The radius is the distance from the view's origin to its far corner; for
                    // right 1080 and bottom 1080 it is about 1527 px.
                    int finalRadius = (int)Math.hypot(right, bottom);

                    Animator reveal = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, finalRadius);
                    reveal.setInterpolator(new DecelerateInterpolator(2f));
                    // A 1.5 s reveal that eases out strongly.
                    reveal.setDuration(1500);
                    reveal.start();
                    reveal.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(final Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(final Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            if (isDark) {
                                mRootView.setBackgroundColor(mResources.getColor(R.color.blackish));
                            } else {
                                mRootView.setBackgroundColor(mResources.getColor(R.color.nex));
                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (isDark) {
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

    public void shuffleOrPlay() {
        // Plays the whole album from index 0 using the id argument; a null or empty song list does
        // nothing.
        long id = mArgs.getLong("id");

        final long[] list = MusicUtils.getSongListForAlbum(mContext, id);

        if (list != null && list.length > 0) {

            MusicUtils.playAll(mContext, list, 0, true);
        }
    }

    public void refresh() {
        // Scrolls to the top, notifies the adapter, then restarts the loader with the original
        // arguments so a new sort order or a deletion shows up.
        mListView.setSelection(0);
        SystemClock.sleep(10);
        mSongAdapter.notifyDataSetChanged();
        getLoaderManager().restartLoader(SONG_LOADER_ID, getArguments(), mSongAdapter);
    }

    @Override
    public void onDelete(long[] id) {
        refresh();
    }

    /**
     * Must be called before onCreateView to take effect, since initList copies it into the art
     * view's transition name and the info button checks it.
     */
    public void setID(String id) {
        uniqueID = id;

    }

    /**
     * Reads the same "id" argument as mId, fetched from getArguments on each call.
     */
    protected long getAlbumId() {

        return getArguments().getLong("id");
    }

}
