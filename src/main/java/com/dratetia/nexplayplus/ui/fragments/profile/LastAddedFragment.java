/*
 * Shows the most recently added songs in a ListView whose header holds an animated curtain, a slot
 * for a SuggestionFragment, a one-item most-played card, and bars that open fuller fragments.
 * Loader 0 runs a LastAddedLoader and fills mAdapter in onLoadFinished, and onDelete restarts it
 * so deleted songs drop out. The header takes list position 0, so every list position is reduced
 * by one before indexing mAdapter. Long presses either start a multi-select action mode or fill a
 * context menu, and the chosen song ids go to MusicUtils, playlist dialogs or DeleteDialog. Three
 * static flags record which fuller view was last opened and are shared by every instance.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.ContextMenu;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.MostPlayedAdapter;
import com.dratetia.nexplayplus.adapters.RecentAdapter;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.loaders.LastAddedLoader;
import com.dratetia.nexplayplus.loaders.MostPlayedLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.MostPlayedSong;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.provider.FavoritesStore;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.ui.fragments.FullSuggestionFragment;
import com.dratetia.nexplayplus.ui.fragments.MostPlayedFragment;
import com.dratetia.nexplayplus.ui.fragments.SuggestionFragment;
import com.dratetia.nexplayplus.ui.fragments.profile.FullLastAddedFragment;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;
import com.dratetia.nexplayplus.utils.NexThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class LastAddedFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Song>>,AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, DeleteDialog.DeleteDialogCallback {

    /**
     * Id of the single loader, used both by initLoader and by restartLoader in onDelete, so both
     * refer to the same loader.
     */
    private static final int LOADER = 0;
    /**
     * Group for every context and action-mode menu item built here; onContextItemSelected ignores
     * items from any other group.
     */
    private static final int GROUP_ID = 7;

    /**
     * Static, so they outlive this instance and are read and written through the static accessors
     * at the bottom; each click handler sets one to true, and nothing in this class resets it.
     */
    private static boolean moreRecent, moreMost, moreSuggestions;
    RecentAdapter mAdapter;
    /**
     * Filled by onCreateContextMenu from the long-pressed row and read later by
     * onContextItemSelected, so the two calls must come in that order.
     */
    private long mSelectedId;
    private int mSelectedPosition;
    private String mSongName, mArtistName, mAlbumName;
    private Song mSong;
    private RelativeLayout mCurtain;
    private Animation mDrop;
    /**
     * True only until the first initMostCard call, so the curtain and most-played card animate on
     * the first view this instance builds and not when the view is built again.
     */
    private boolean shouldAnim = true;
    private View moreSuggestionsButton, moreLastAddedButton, moreMostPlayedButton;
    private TextView Title,titleMostp,TitleSug;
    private ViewGroup mRootView,mHeader;
    ListView mListView;
    private SharedPreferences mPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so one adapter and its rows survive rebuilding
        // the view and are reattached by setAdapter.
        mAdapter = new RecentAdapter(getActivity(), R.layout.list_item_listen_now,1);
    }

    AbsListView.MultiChoiceModeListener mMultiChoiceModeListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu built in onCreateActionMode did not
            // change.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Same menu ids as the context menu, so onActionItemClicked handles them with the same
            // numbers.
            SubMenu subMenu = menu.addSubMenu(GROUP_ID, 4, 0, R.string.add_to_playlist);
            MusicUtils.makePlaylistMenu(getActivity(), GROUP_ID, subMenu, false);
            menu.add(GROUP_ID, 2, 0, getString(R.string.add_to_queue));
            menu.add(GROUP_ID, 10, 0, getString(R.string.context_menu_delete));
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean mIsActionPerformed = false;
            // The count includes the header, so checked positions run from 1 to listLenght - 1 and
            // map to adapter index teller - 1; for example three songs give a count of 4, and
            // position 3 maps to the third song.
            int listLenght = mListView.getCount();
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            // Shared by every branch, but only one branch runs per click, so ids from different
            // actions never mix.
            List<Long> mList = new ArrayList<Long>();
            switch (item.getItemId()) {
                case 2:
                    for (int teller = 1; teller < listLenght; teller++) {
                        Song track = mAdapter.getItem(teller - 1);
                        long trackId = track.mSongId;
                        if (checked.get(teller))
                            mList.add(trackId);
                    }
                    long[] listSelection = new long[mList.size()];
                    for (int i = 0; i < mList.size(); i++) {
                        listSelection[i] = mList.get(i);
                    }
                    MusicUtils.addToQueue(getActivity(), listSelection);
                    mode.finish();
                    mIsActionPerformed = true;
                    break;

                // Unlike the other branches, this one leaves the action mode open while the
                // playlist dialog shows.
                case 6:
                    for (int teller = 1; teller < listLenght; teller++) {
                        Song track = mAdapter.getItem(teller - 1);
                        long trackId = track.mSongId;
                        if (checked.get(teller))
                            mList.add(trackId);
                    }
                    long[] listSelectionNP = new long[mList.size()];
                    for (int i = 0; i < mList.size(); i++) {
                        listSelectionNP[i] = mList.get(i);
                    }
                    CreateNewPlaylist.getInstance(listSelectionNP).show(getFragmentManager(), "CreatePlaylist");
                    mIsActionPerformed = true;
                    break;

                case 10:
                    // Read before the dialog is built, so the title shows how many rows were
                    // checked, for example "3" followed by the cab_count text.
                    int aantal = mListView.getCheckedItemCount();
                    String selected = getResources().getString(R.string.cab_count);
                    for (int teller = 1; teller < listLenght; teller++) {
                        Song track = mAdapter.getItem(teller - 1);
                        long trackId = track.mSongId;
                        if (checked.get(teller))
                            mList.add(trackId);
                    }
                    long[] listSelectionD = new long[mList.size()];
                    for (int i = 0; i < mList.size(); i++) {
                        listSelectionD[i] = mList.get(i);
                    }
                    DeleteDialog.newInstance(aantal + " " + selected, listSelectionD, null)
                            .show(getFragmentManager(), "DeleteDialog");
                    mode.finish();
                    mIsActionPerformed = true;
                    break;

                case 8:
                    for (int teller = 1; teller < listLenght; teller++) {
                        Song track = mAdapter.getItem(teller - 1);
                        long trackId = track.mSongId;
                        if (checked.get(teller))
                            mList.add(trackId);
                    }
                    long[] listSelectionP = new long[mList.size()];
                    for (int i = 0; i < mList.size(); i++) {
                        listSelectionP[i] = mList.get(i);
                    }
                    // The playlist id travels in the menu item's intent under "playlist"; if it is
                    // absent the default 0 is passed on.
                    long mPlaylistId = item.getIntent().getLongExtra("playlist", 0);
                    MusicUtils.addToPlaylist(getActivity(), listSelectionP, mPlaylistId);
                    mode.finish();
                    mIsActionPerformed = true;
                    break;
            }
            return mIsActionPerformed;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Runs on every check or uncheck, so the title always matches the current selection
            // count.
            int aantal = mListView.getCheckedItemCount();
            String selected = getResources().getString(R.string.cab_count);
            mode.setTitle(aantal + " " + selected);
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Inflated with no parent, so the root gets no layout params from a container.
        mRootView = (ViewGroup) inflater.inflate(R.layout.recent_base, null);
        mDrop = AnimationUtils.loadAnimation(getActivity(), R.anim.tabs_down);
        // The drop waits 200 ms and then runs for 600 ms.
        mDrop.setStartOffset(200);
        mDrop.setDuration(600);

        mListView = (ListView) mRootView.findViewById(R.id.list_base);
        // Inflated against mListView without attaching it, so the header gets list layout params
        // before addHeaderView adds it.
        mHeader = (ViewGroup) inflater.inflate(R.layout.listen_now_header, mListView, false);

        mCurtain = (RelativeLayout) mHeader.findViewById(R.id.curtain);
        // Must run before initMostCard, because initMostCard clears shouldAnim, and the curtain
        // would otherwise never get its drop animation.
        initCurtainAnimation();

        // When the state is restored, the fragment manager brings back the SuggestionFragment
        // itself, so adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.suggest_me, new SuggestionFragment()).commit();
        }
        initMostCard();

        moreSuggestionsButton = mHeader.findViewById(R.id.suggestion_text);
        moreLastAddedButton = mHeader.findViewById(R.id.textbar);
        moreMostPlayedButton = mHeader.findViewById(R.id.mostplayed_holder);

        // Needs the three button views found just above, or the calls inside it would dereference
        // null.
        addClickListeners();
        themeTextView();

        // Before KitKat, a ListView needs its headers added before setAdapter, so only on KitKat
        // is the adapter set first.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mListView.setAdapter(mAdapter);
            mListView.addHeaderView(mHeader);
        } else {
            mListView.addHeaderView(mHeader);
            mListView.setAdapter(mAdapter);
        }
        // Modal multi-choice turns a long press into the action mode run by
        // mMultiChoiceModeListener.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(mMultiChoiceModeListener);
        mListView.setRecyclerListener(new RecycleHolder());
        mListView.setOnCreateContextMenuListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setFastScrollEnabled(false);
        
        // The holodark preference also switches the adapter's dark flag and the colour of the
        // empty-list text, so rows and background stay in the same theme.
        if (mPreferences.getBoolean("holodark", false)) {
			mRootView.setBackgroundColor(getResources().getColor(R.color.action_bar));
			mAdapter.isDark = true;
			((TextView) mRootView.findViewById(R.id.empty)).setTextColor(getResources().getColor(R.color.text_light));
		} else {
			mRootView.setBackgroundColor(getResources().getColor(R.color.audio_player_pager_container));
		}

		// Runs after the colours above, so the theme chooser can override the background just set.
		NexThemeUtils.initThemeChooser(getActivity(), mRootView, "viewpager", 0);

        return mRootView;
    }


    /**
     * Must run after mCurtain is found in the header.
     */
    @SuppressWarnings ("deprecation")
    public void initCurtainAnimation() {
        if (shouldAnim)
            mCurtain.setAnimation(mDrop);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only on Lollipop and later, where ViewAnimationUtils has circular reveals; older
            // versions get just the drop animation.
            mCurtain.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                @SuppressLint ("NewApi")
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom) {
                    // Removed at once, so the reveal runs on the first layout only and not on
                    // every later relayout.
                    v.removeOnLayoutChangeListener(this);
                    int cx = v.getWidth() / 2;
                    int cy = 0;
                    // The radius comes from the right and bottom edges as passed in, not from the
                    // width and height; for example right 1080 and bottom 600 give hypot of about
                    // 1235.5, cast to 1235.
                    int finalRadius = (int) Math.hypot(right, bottom);
                    // Grows from radius 0 at the top centre, so the curtain opens downward from
                    // its top edge.
                    Animator reveal = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, finalRadius);
                    reveal.setInterpolator(new DecelerateInterpolator(2f));
                    reveal.setDuration(1500);
                    reveal.start();
                }
            });
        }
    }


    public void addClickListeners() {
        // Each of the three bars follows the same steps: add the fuller fragment over
        // R.id.content_view, push it on the back stack so Back removes it, set its static flag,
        // and rebuild the options menu, which can then read that flag.
        moreSuggestionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullSuggestionFragment fragment = new FullSuggestionFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom,
                        R.anim.slide_in, R.anim.abc_slide_out_bottom);
                // Added on top instead of replacing, so this fragment and its list stay under the
                // new one.
                transaction.add(R.id.content_view, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                setSuggestions(true);
                getActivity().invalidateOptionsMenu();
            }
        });

        moreLastAddedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullLastAddedFragment fragment = new FullLastAddedFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom,
                        R.anim.slide_in, R.anim.abc_slide_out_bottom);
                transaction.add(R.id.content_view, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                setLastAdded(true);
                getActivity().invalidateOptionsMenu();
            }
        });

        moreMostPlayedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MostPlayedFragment fragment = new MostPlayedFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom,
                        R.anim.slide_in, R.anim.abc_slide_out_bottom);
                transaction.add(R.id.content_view, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                setMostPlayed(true);
                getActivity().invalidateOptionsMenu();
            }
        });
    }


    public void themeTextView() {
        TitleSug = (TextView) mHeader.findViewById(R.id.titlepagertext1);
        titleMostp = (TextView) mHeader.findViewById(R.id.promo);
        Title = (TextView) mHeader.findViewById(R.id.titlepagertext);
        // In the light theme the most-played title keeps its layout colour, and the suggestion
        // title stays white in both themes.
        if (mPreferences.getBoolean("holodark", false)) {
            Title.setTextColor(0xffffffff);
            TitleSug.setTextColor(0xffffffff);
            titleMostp.setTextColor(0xffffffff);
        } else {
            Title.setTextColor(0xff000000);
            TitleSug.setTextColor(0xffffffff);
        }
        // Called after the fixed colours, so a colour from the theme chooser for this key can
        // replace the ones just set.
        NexThemeUtils.setTextColor(getActivity(), TitleSug, "tp_selected_text_color");
        NexThemeUtils.setTextColor(getActivity(), Title, "tp_selected_text_color");
    }


    /**
     * Builds only the first most-played song into the card; the songs are loaded with
     * loadInBackground called directly, so the load finishes on the calling thread before
     * onCreateView returns.
     */
    @SuppressWarnings ("deprecation")
    public void initMostCard() {
        LinearLayout mostplayedholder = (LinearLayout) mHeader.findViewById(R.id.mostitem);
        Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.angle_list_in);
        slideUp.setDuration(400);
        if (shouldAnim) {
            mostplayedholder.setAnimation(slideUp);
        }
        shouldAnim = false;

        final MostPlayedAdapter mostPlayedAdapter = new MostPlayedAdapter(getActivity(), R.layout.grid_items_long);
        mostPlayedAdapter.isDark = mPreferences.getBoolean("holodark", false);
        List<MostPlayedSong> mostPlayed = new MostPlayedLoader(getActivity()).loadInBackground();
        mostPlayedAdapter.unload();
        // setCount gets the whole list before the songs are added one by one, in the same order
        // onLoadFinished uses for the main adapter.
        mostPlayedAdapter.setCount(mostPlayed);
        for (MostPlayedSong song : mostPlayed) {
            mostPlayedAdapter.add(song);
        }
        if (mostPlayedAdapter.getCount() > 0) {
            // The card shows the adapter's row view for index 0 without a convert view or parent,
            // so a new view is inflated every time.
            View item = mostPlayedAdapter.getView(0, null, null);
            mostplayedholder.addView(item);
            final String artistName = mostPlayedAdapter.getItem(0).mArtistName;
            final String albumName = mostPlayedAdapter.getItem(0).mAlbumName;

            final ImageView img = (ImageView) (item).findViewById(R.id.image);
            final ImageFetcher imageFetcher = ApolloUtils.getImageFetcher(getActivity());
            // Only the image cache is asked, so artwork can be null when the cover is not cached,
            // and setImageBitmap below then shows no image.
            Bitmap artwork = imageFetcher.getCachedArtwork(albumName, artistName);

			/* Palette */
            if (mPreferences.getBoolean("paletteUI", false)) {
                View background = item.findViewById(R.id.wall);
                ImageView mOverFlow = (ImageView) item.findViewById(R.id.overflow);
                final Resources res = getActivity().getResources();
                Drawable overflow = res.getDrawable(R.drawable.overflow);
                // The overflow icon is tinted black so it stays visible on the gray or palette
                // background.
                overflow.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP));
                mOverFlow.setBackground(overflow);
                background.setBackgroundColor(res.getColor(R.color.gmail_gray));

                // Starts from the gray set above and switches to the palette colour only when
                // cached artwork exists.
                if (artwork != null) {
                    background.setBackgroundColor(ApolloUtils.getPaletteColor(artwork));
                }
            }
            img.setImageBitmap(artwork);
            // A tap on the card plays the most-played list as a whole, not just the shown song.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicUtils.playMostPlayed(getActivity());
                }
            });
        } else {
            // This container is also moreMostPlayedButton, so with no most-played songs its click
            // target is hidden too.
            View container = mHeader.findViewById(R.id.mostplayed_holder);
            container.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment add to the options menu; initLoader reuses a running loader with the
        // same id instead of loading twice.
        setHasOptionsMenu(true);
        getLoaderManager().initLoader(LOADER, null, LastAddedFragment.this);
    }


	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        mSelectedPosition = info.position;
        // The context menu position counts the header, hence the minus one; the song's fields are
        // cached here for onContextItemSelected.
        mSong = mAdapter.getItem(mSelectedPosition - 1);
        mSelectedId = mSong.mSongId;
        mSongName = mSong.mSongName;
        mAlbumName = mSong.mAlbumName;
        mArtistName = mSong.mArtistName;

        menu.add(GROUP_ID, 1, 0, getString(R.string.context_menu_play_selection));
        menu.add(GROUP_ID, 2, 0, getString(R.string.add_to_queue));
        menu.add(GROUP_ID, 3, 0, getString(R.string.play_next));
        SubMenu subMenu = menu.addSubMenu(GROUP_ID, 4, 0, R.string.add_to_playlist);
        MusicUtils.makePlaylistMenu(getActivity(), GROUP_ID, subMenu, false);
        menu.add(GROUP_ID, 9, 0, getString(R.string.context_menu_more_by_artist));
        menu.add(GROUP_ID, 13, 0, getString(R.string.context_menu_use_as_ringtone));
        menu.add(GROUP_ID, 18, 0, getString(R.string.context_menu_edit_tags));
        menu.add(GROUP_ID, 10, 0, getString(R.string.context_menu_delete));
    }

	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // Fragments are offered every context item selection in turn, so the group check keeps
        // this one from handling items that other fragments created.
        if (item.getGroupId() == GROUP_ID)
            switch (item.getItemId()) {
                case 1:
                    long[] lSong = new long[1];
                    lSong[0] = mSelectedId;
                    // Queues just this one song and starts at its index 0.
                    MusicUtils.playAll(getActivity(), lSong, 0, false);
                    return true;

                // Ids 5, 6 and 8 are not among the items added in onCreateContextMenu, but they
                // are still handled if they come in with this group.
                case 8:
                    long mPlaylistId = item.getIntent().getLongExtra("playlist", 0);
                    MusicUtils.addToPlaylist(getActivity(), new long[] {
                        mSelectedId
                    }, mPlaylistId);
                    return true;

                case 6:
                    CreateNewPlaylist.getInstance(new long[] {
                        mSelectedId
                    }).show(getFragmentManager(), "CreatePlaylist");
                    return true;

                case 13:
                    MusicUtils.setRingtone(getActivity(), mSelectedId);
                    return true;

                case 10:
                    // The dialog title is the song name, and onDelete reloads the list once the
                    // dialog reports back.
                    DeleteDialog.newInstance(mSong.mSongName, new long[] {
                        mSelectedId
                    }, null).show(getFragmentManager(), "DeleteDialog");
                    return true;

                case 2:
                    MusicUtils.addToQueue(getActivity(), new long[] {
                        mSelectedId
                    });
                    return true;

                case 18:
                    NavUtils.openTagEditor(getActivity(), mSelectedId);
                    return true;

                case 9:
                    NavUtils.openArtistProfile(getActivity(), mArtistName);
                    return true;

                case 3:
                    MusicUtils.PlayNext(getActivity(), new long[] {
                        mSelectedId
                    });
                    return true;

                case 5:
                    FavoritesStore.getInstance(getActivity()).addSongId(mSelectedId, mSongName, mAlbumName, mArtistName);
                    return true;
            }
        return super.onContextItemSelected(item);
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Plays from a fresh last-added cursor rather than the adapter, so the queue holds the
		// whole last-added list, starting at the tapped song.
		Cursor cursor = LastAddedLoader.makeLastAddedCursor(getActivity());
		long [] list = MusicUtils.getSongListForCursor(cursor);
		// The list header takes position 0
		MusicUtils.playAll(getActivity(), list, position-1, false);

		// With the clickandgo preference on, the player slider opens after playback starts.
		if(mPreferences.getBoolean("clickandgo", false)) 
			BaseActivity.openSlider();

		// Closed after playAll has used the ids taken from it.
		cursor.close();
	}


    @Override
    public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, since only loader 0 is ever created.
        return new LastAddedLoader(getActivity());
    }


    @Override
    public void onLoadFinished(Loader<List<Song>> loader, List<Song> data) {
        // Cleared first, so a reload replaces the rows and an empty result leaves none; an empty
        // result also hides the "more last added" bar.
        mAdapter.unload();
        if (data.isEmpty()) {
            TextView empty = (TextView) mRootView.findViewById(R.id.empty);
            empty.setText(getString(R.string.empty_last_added));
            moreLastAddedButton.setVisibility(View.GONE);
        } else {
            // The count is set before the rows are added, as in initMostCard.
            mAdapter.setCount(data);
            for (Song song : data) {
                mAdapter.add(song);
            }
        }
    }


    @Override
    public void onDelete(long[] id) {
        // Told by DeleteDialog once the songs are gone: the list is rebuilt without them.
        getLoaderManager().restartLoader(LOADER, null, this);
    }


    /**
     * These accessors expose the static flags set by the header's click handlers; a setter call
     * from any instance changes what every instance reads.
     */
    public static boolean isLastAdded() {
        return moreRecent;
    }


    public static boolean isSuggestions() {
        return moreSuggestions;
    }


    public static boolean isMostPlayed() {
        return moreMost;
    }


    public static void setLastAdded(boolean waarde) {
        moreRecent = waarde;
    }


    public static void setSuggestions(boolean waarde) {
        moreSuggestions = waarde;
    }


    public static void setMostPlayed(boolean waarde) {
        moreMost = waarde;
    }


    @Override
    public void onLoaderReset(Loader<List<Song>> loader) {
        // Drops the rows so the adapter holds no data from a loader that is being reset.
        mAdapter.unload();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With CardAnimation on, the disk cache is never paused; otherwise a fling pauses it, and
        // any other state resumes it and rebinds the rows, so rows shown during the fling get
        // their images.
        if (PreferenceManager.getDefaultSharedPreferences(view.getContext()).getBoolean("CardAnimation", false)) {
            mAdapter.setPauseDiskCache(false);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            mAdapter.setPauseDiskCache(true);
        } else {
            mAdapter.setPauseDiskCache(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes the adapter's pending cache work whenever the fragment leaves the foreground.
        mAdapter.flush();
    }

}
