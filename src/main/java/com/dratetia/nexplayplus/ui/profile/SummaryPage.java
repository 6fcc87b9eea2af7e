/*
 * Shows an album or artist info page: a toolbar, an image, a title and a summary text, styled for
 * the dark or light theme. onCreateView reads TYPE, ARTIST, ALBUM and id from the arguments,
 * starts the image load through ImageFetcher, and then runs RenderInfo. RenderInfo fetches the
 * wiki summary off the main thread and on completion shows either the summary or an error text,
 * then hides the progress bar. setImageId has to be called before onCreateView to give the image
 * its transition name. setRootId works only after onCreateView, because mRootView is set there.
 */
package com.dratetia.nexplayplus.ui.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.lastfm.Album;
import com.dratetia.nexplayplus.lastfm.Artist;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

public class SummaryPage extends Fragment  {

    private ViewGroup mRootView;
    private TextView mTitle , mText, mSubTitle;
    private ImageView mImage;
    private ProgressBar mProgress;
    private String mBio, mArtistName,mAlbumName, mError, mType;
    private ImageFetcher mImageFetcher;
    private int mColor;
    private Resources mRes;
    private SharedPreferences mPreferences;
    private Activity mContext;
    private Animation mSlideUp ;
    /**
     * True on API 21 and up; it guards setTransitionName, which is only available from that level.
     */
    private Boolean isLollipop;
    private Toolbar mToolbar;
    private ThemeUtils mThemeUtils;
    private Bundle mArgs;
    private MaterialMenuDrawable mIcon;
    /**
     * Set by setImageId and read once in onCreateView as the image's transition name.
     */
    private String mUniqueID;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mArgs = getArguments();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mThemeUtils = new ThemeUtils(mContext);
        mImageFetcher = ApolloUtils.getImageFetcher(getActivity());
        if(Build.VERSION.SDK_INT >= 21){
            isLollipop = true;
        } else {
            isLollipop = false;
        }
        mRes = mContext.getResources();
        mSlideUp = AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_in_bottom);
        Animation fade = AnimationUtils.loadAnimation(mContext, R.anim.abc_fade_in);
        mError = mRes.getString(R.string.no_info);
        // This accent color is used only for the error text in onPostExecute.
        mColor = mThemeUtils.getSecondColor("colorstrip");
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        mRootView = (ViewGroup) inflater.inflate(R.layout.info_page, null);

        initToolbar();

        mText = (TextView)mRootView.findViewById(R.id.info_text);
        mTitle = (TextView) mRootView.findViewById(R.id.info_title);
        mSubTitle = (TextView)mRootView.findViewById(R.id.info_subtitle);
        mImage = (ImageView)mRootView.findViewById(R.id.image);

        // A single fade animation object is shared by the title and subtitle. Both start 300 ms
        // late and fade in over 300 ms.
        if(isLollipop){
            mImage.setTransitionName(mUniqueID);
            fade.setStartOffset(300);
            fade.setDuration(300);
            mTitle.setAnimation(fade);
            mSubTitle.setAnimation(fade);
        }
        mProgress = (ProgressBar)mRootView.findViewById(R.id.progress_bar);

        // In the light branch, the title keeps its layout color; only the dark branch sets it.
        if (mPreferences.getBoolean("holodark", false)){
            mRootView.setBackgroundColor(mRes.getColor(R.color.blackish));
            mText.setTextColor(Color.WHITE);
            mTitle.setTextColor(Color.WHITE);
            mSubTitle.setTextColor(mRes.getColor(R.color.transparent_material_white));
        } else {
            mRootView.setBackgroundColor(Color.WHITE);
            mText.setTextColor(Color.BLACK);
            mSubTitle.setTextColor(mRes.getColor(R.color.transparent_black_min));
        }
        mType = mArgs.getString("TYPE");
        mArtistName = mArgs.getString("ARTIST");

        // Only TYPE "album" takes the album branch. Any other value, including null, shows the
        // artist.
        if ("album".equals(mType)){
            mAlbumName = mArgs.getString("ALBUM");
            mTitle.setText(mAlbumName);
            mSubTitle.setText(mArtistName);

            mImageFetcher.loadAlbumImage(mArtistName, mAlbumName, mArgs.getLong("id"), mImage);
        }
        else {
            mTitle.setText(mArtistName);
            mImageFetcher.loadArtistImage(mArtistName, mImage);
        }
        // Started after every view is bound, because onPostExecute writes to mText and mProgress.
        new RenderInfo().execute();

        return mRootView;
    }

    private void initToolbar(){
        mToolbar = (Toolbar)mRootView.findViewById(R.id.detail_toolbar);
        // The top padding comes from HomeActivity.addPadding, which pushes the toolbar down by
        // that amount.
        mToolbar.setPadding(0, HomeActivity.addPadding(), 0, 0);

        int arrowDelay = 100;

        mIcon = new MaterialMenuDrawable(mContext, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        mIcon.setIconState(MaterialMenuDrawable.IconState.ARROW);
        mToolbar.setNavigationIcon(mIcon);
        // The Handler posts to the looper of the thread that created it, here the main thread.
        // After 100 ms it animates the icon from the arrow to an X.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIcon.animateIconState(MaterialMenuDrawable.IconState.X, false);
            }
        }, arrowDelay);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the navigation icon behaves like the back button.
                mContext.onBackPressed();
            }
        });
    }


    public void setImageId(String id){
        mUniqueID = id;
    }

    /**
     * Dereferences mRootView, so calling this before onCreateView throws a NullPointerException.
     */
    public void setRootId(String id){
        mRootView.setTransitionName(id);
    }

    /**
     * Being an inner class, it reads the fragment's type, artist and album fields in the
     * background and writes to its views in onPostExecute.
     */
    public class RenderInfo extends AsyncTask< Void, Void, Void> {
        private String summaryResult;


        @Override
        protected Void doInBackground(Void... params) {
            // With no artist name or context, no request is made. summaryResult then stays null
            // and the error text is shown.
            if ( mArtistName != null && mContext != null) {

                try {
                    if ("album".equals(mType)){
                        Album album = Album.getInfo( mContext, mArtistName,mAlbumName);
                        if (album != null)
                            summaryResult = album.getWikiSummary();
                    }else {
                        Artist artist = Artist.getInfo(mContext, mArtistName);
                        if (artist != null)
                            summaryResult = artist.getWikiSummary();
                    }
                } catch (Exception e) {
                    Log.d("error",e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {

            // A null or empty summary shows mError in the accent color; otherwise the summary text
            // is shown.
            if (summaryResult == null || summaryResult.isEmpty()) {
                mText.setTextColor(mColor);
                mText.setText(mError);
            } else {
                mBio = summaryResult;
                if (mBio.length() != 0) mText.setText(mBio);
            }
            // Runs in both cases, so the text always slides up and the progress bar is hidden once
            // loading ends.
            mText.startAnimation(mSlideUp);
            mProgress.setVisibility(View.GONE);
            super.onPostExecute(result);


        }
    }
}
