/*
 * Hosts a vertical two-page pager, with the player first and the queue second, and exposes it
 * through static methods so other code can read or change the page. The pager's background follows
 * the "holodark" and "dark_bottom" preferences, and each page selection tells the base activity
 * which status color to use. Each view creation sets the static pager, and a destroy clears it
 * only if it still belongs to that view, so the static methods need a live view.
 */
package com.dratetia.nexplayplus.ui.fragments.audioplayer;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.PagerAdapter;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class MaterialAudioHolderFragment extends Fragment {

    private PagerAdapter mPagerAdapter;
    private SharedPreferences mPreferences;
    private ViewGroup mRootView;
    /**
     * Static, so it points to the pager of the most recently created view until that view is
     * destroyed. The static methods below need such a view.
     */
    private static VerticalViewPager mViewPager;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        mRootView = (ViewGroup)inflater.inflate(R.layout.activity_material_player, null);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final Resources mRes = getActivity().getResources();

        // Pages take positions in the order they are added, 0 for the main player and 1 for the
        // queue, which the listener and the static methods rely on.
        mPagerAdapter = new PagerAdapter(this, 0);
        mPagerAdapter.add(MainPlayerFragment.class, null);
        mPagerAdapter.add(QueueFragment.class, null);

        mViewPager = (VerticalViewPager) mRootView.findViewById(R.id.audio_player_pager);

        // Either preference picks the dark color; the default container color is used only when
        // both are false.
        if (mPreferences.getBoolean("holodark", false) || mPreferences.getBoolean("dark_bottom", false)) {
            mViewPager.setBackgroundColor(mRes.getColor(R.color.dark_actionbar));
        } else {
            mViewPager.setBackgroundColor(mRes.getColor(R.color.audio_player_pager_container));
        }
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the queue page, so true is passed only while the queue is
                // selected.
                if (position == 1) {
                    BaseActivity.setStatusColor(true);
                } else {
                    BaseActivity.setStatusColor(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager holds its activity: both go with this view, unless a newer view took its place
        if (mViewPager == mRootView.findViewById(R.id.audio_player_pager)) {
            mViewPager = null;
        }
    }

    /**
     * Returns the pager to position 0, the player page.
     */
    public static void resetSlider() {
        mViewPager.setCurrentItem(0);
    }


    public static int getSliderPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * The value goes straight to the pager as a page index, so 0 shows the player and 1 the queue.
     */
    public static void scrollTo(int waarde) {
        mViewPager.setCurrentItem(waarde);
    }

}
