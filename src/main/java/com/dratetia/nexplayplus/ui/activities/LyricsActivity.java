/*
 * Shows the lyrics of one song and lets the user edit them. onCreate takes the song id, artist and
 * title from the launching intent, or from the saved state after recreation, and uses the
 * MediaStore row for that id to find the song's file path. It then themes the toolbar, edit button
 * and background from preferences, starts a background load keyed by artist and title, and fades
 * the background in. The editing flag ties the flow together: helper listeners set it and build
 * the fade-out animator, and back press or returnEditor saves the editor text, slides the editor
 * away, reloads and clears the flag.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.animation.ObjectAnimator;
import android.content.ContentUris;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.Stroke;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuIconToolbar;
import com.dratetia.nexplayplus.add.on.support.OfflineLyricsProvider;
import com.dratetia.nexplayplus.floatingbutton.FloatingActionButton;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dratetia.nexplayplus.utils.ThemeUtils;

public class LyricsActivity extends ActionBarActivity {

    /**
     * Holds either the intent extras or the restored state, whichever onCreate chose, so later
     * reads do not care which one it was.
     */
    private Bundle extras;
    private SharedPreferences prefs;
    private String songName;
    private String artistName;
    /**
     * Created only on KitKat and later, inside transWindows, so it stays null on older devices.
     */
    private SystemBarTintManager tintManager;
    private Toolbar toolbar;
    /**
     * Built lazily on the first fadeIn and reused for every later fade.
     */
    private ObjectAnimator fadeInAnimator;
    private ThemeUtils themeUtils;

    MaterialMenuIconToolbar menuIcon;
    /**
     * Zero when the extras lack the key, because getLong falls back to 0.
     */
    long songId;
    /** The file of the song the screen was opened for, whose tag holds its lyrics */
    String filePath;
    TextView lyricsView;
    FloatingActionButton fab;
    EditText lyricsEditor;
    View backgroundView;
    /**
     * Package-visible so prepareFadeOut can build it from a static context; it stays null until
     * that first call.
     */
    ObjectAnimator fadeOutAnimator;
    /**
     * True from startEditing until returnEditor; onBackPressed reads it to decide whether back
     * closes the editor or leaves the screen.
     */
    boolean editing = false;

    /**
     * The animator and its listener are attached once, so repeated calls only restart the same
     * alpha 0 to 1 animation on backgroundView instead of stacking listeners.
     */
    private void fadeIn() {
        if (fadeInAnimator == null) {
            fadeInAnimator = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0, 1.0f);
            fadeInAnimator.addListener(new LyricsFadeInListener(this));
        }
        fadeInAnimator.start();
    }

    /**
     * Passes the artist first and then the title, and the task receives them in that order.
     */
    private void loadLyrics() {
    	new LyricsLoadTask(this).execute(artistName, songName);
    }

    /**
     * Static so listener classes in the same package can switch the screen into editing mode; the
     * flag is the only thing it changes.
     */
    static void startEditing(LyricsActivity activity) {
        activity.editing = true;
    }

    // Creates the fade-out animator once; it is not started here
    static void prepareFadeOut(LyricsActivity activity) {
        if (activity.fadeOutAnimator == null) {
            // With a single value, ObjectAnimator animates from the view's current alpha down to
            // 0.
            activity.fadeOutAnimator = ObjectAnimator.ofFloat(activity.backgroundView, View.ALPHA, 0.0f);
            activity.fadeOutAnimator.addListener(new LyricsFadeOutListener(activity));
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back closes the editor and saves it instead of finishing the activity.
        if (editing) {
            returnEditor();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The three keys onCreate reads back when the screen is recreated, as after a rotation.
        outState.putLong("songId", songId);
        outState.putString("artistName", artistName);
        outState.putString("songName", songName);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read before super.onCreate because setTheme and the transition must take
        // effect before the window content is created.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if (prefs.getBoolean("page_animations", false)) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        if (prefs.getBoolean("holodark", false)) {
            setTheme(R.style.LyricsTheme_Dark);
        } else {
            setTheme(R.style.LyricsTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        // Restored state takes priority, so a rotated screen keeps its song; on a fresh start the
        // launching intent must carry these extras.
        extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        songId = extras.getLong("songId");
        // Queries only the DATA column of the single audio row whose id is songId.
        final Cursor cursor = getContentResolver().query(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                songId), new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
        if (cursor != null) {
            // filePath stays null when the cursor is null or no row matches the id.
            filePath = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
        }
        artistName = extras.getString("artistName");
        songName = extras.getString("songName");

        // Must exist before transWindows, which reads colors from it.
        themeUtils = new ThemeUtils(this);
        transWindows();
        lyricsView = (TextView) findViewById(R.id.lyrics);
        backgroundView = findViewById(R.id.background);

        fab = (FloatingActionButton) findViewById(R.id.edit_fab);
        Drawable image = getResources().getDrawable(R.drawable.ic_action_edit);

        
        // With the palette UI the icon is always black at alpha 200. Otherwise a dark strip color
        // gives a white icon and a light one gives black at alpha 200, the same choice animate
        // makes later.
        if (prefs.getBoolean("paletteUI", false)) {
        	image.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
            image.setAlpha(200);
        }  else {
	        if (ApolloUtils.isColorDark(themeUtils.getSecondColor("colorstrip"))){
	            image.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
	        }
	        else {
	            image.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
	            image.setAlpha(200);
	        }
        }

        fab.setImageDrawable(image);

        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(songName);
        toolbar.setBackgroundColor(themeUtils.getColor("colorstrip"));
		lyricsEditor = (EditText) findViewById(R.id.editor);
		lyricsEditor.setBackgroundColor(themeUtils.getColor("colorstrip"));
		lyricsEditor.setVisibility(View.GONE);
		
        menuIcon = new LyricsToolbar(this, this, Stroke.THIN);
        // Runs LyricsArrowStateTask 600 ms after creation instead of immediately.
        new Handler().postDelayed(new LyricsArrowStateTask(this), 600);
        toolbar.setNavigationOnClickListener(new LyricsBackClickListener(this));

        Animation fabIn = AnimationUtils.loadAnimation(this, R.anim.fab_in);
        // The button's entrance starts 700 ms late, after the icon task above.
        fabIn.setStartOffset(700);
        fab.setAnimation(fabIn);
        
        fab.setOnClickListener(new LyricsEditClickListener(this));

        // The palette UI takes precedence over the dark theme; with neither one set, the layout's
        // own colors remain.
        if(prefs.getBoolean("paletteUI", false)) {
			backgroundView.setBackgroundColor(Color.BLACK);
			lyricsView.setTextColor(Color.WHITE);
		} else if(prefs.getBoolean("holodark", false)) {
			backgroundView.setBackgroundColor(getResources().getColor(R.color.lyrics_background_dark));
			lyricsView.setTextColor(Color.WHITE);
		}
        loadLyrics();
        fadeIn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lyrics, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        // Clearing first makes the following load start without the previously saved text.
        case R.id.menu_reload_lyrics:
            // Overwrites the stored lyrics of the song's file with an empty string before loading
            // again.
            OfflineLyricsProvider.saveLyrics("", filePath);
            Toast.makeText(this, R.string.lyrics_reloaded, Toast.LENGTH_SHORT).show();
            loadLyrics();
            fadeIn();
            break;
        default:
            break;
        }
        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Closes the editor and reloads. Text is saved to the song's file only when it is non-empty,
     * so an empty editor leaves the stored lyrics unchanged.
     */
    public void returnEditor() {
		// Steps run in this order: the button icon changes back to ic_action_edit, the text is
		// saved, the toolbar icon returns to an arrow, the editor slides up, the lyrics reload and
		// fade in, and only then is the editing flag cleared.
		animate(R.drawable.ic_action_edit);
		String lyrics = lyricsEditor.getText().toString();
		if (!lyricsEditor.getText().toString().matches("")) OfflineLyricsProvider.saveLyrics(lyrics, filePath);
		menuIcon.animateState(IconState.ARROW);
		slideToTop(lyricsEditor);
		loadLyrics();
		fadeIn();
		editing = false;
	}

	/**
	 * Shrinks the button to nothing around its center in 150 ms. LyricsImageSwapListener receives
	 * the new drawable and the grow animation, and LyricsScaleResetListener is attached to the
	 * grow. The pivot uses integer division, so a 57-pixel-wide button pivots at x = 28.
	 */
	public void animate(int drawableId) {
		Drawable drawable = getResources().getDrawable(drawableId);
		if (ApolloUtils.isColorDark(themeUtils.getSecondColor("colorstrip"))){
            drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
        }
        else {
            drawable.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
            drawable.setAlpha(200);
        }
		ScaleAnimation scaleOut = new ScaleAnimation(1, 0, 1, 0, fab.getWidth() / 2, fab.getHeight() / 2);
		scaleOut.setDuration(150);
		scaleOut.setInterpolator(new AccelerateInterpolator());
		ScaleAnimation scaleIn = new ScaleAnimation(0, 1, 0, 1, fab.getWidth() / 2, fab.getHeight() / 2);
		scaleIn.setDuration(150);
		scaleIn.setInterpolator(new DecelerateInterpolator());
		scaleOut.setAnimationListener(new LyricsImageSwapListener(this, drawable, scaleIn));
		scaleIn.setAnimationListener(new LyricsScaleResetListener(this));
		fab.startAnimation(scaleOut);
	}

	/**
	 * Starts the view one full height above its place and moves it down over 500 ms; fillAfter
	 * keeps the end position, and the view is made visible right after the animation starts.
	 */
	public void slideToBottom(View view){
	    TranslateAnimation slide = new TranslateAnimation(0, 0, -view.getHeight(), 0);
	    slide.setDuration(500);
	    slide.setFillAfter(true);
	    view.startAnimation(slide);
	    view.setVisibility(View.VISIBLE);
	}

	/**
	 * Moves the view up by its own height over 500 ms; the view is set to GONE right after the
	 * animation starts.
	 */
	public void slideToTop(View view){
	    TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -view.getHeight());
	    slide.setDuration(500);
	    slide.setFillAfter(true);
	    view.startAnimation(slide);
	    view.setVisibility(View.GONE);
	}

	public void transWindows(){
		// On releases before KitKat no bar coloring is applied.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// A translucent status bar takes precedence; only without it does Lollipop or later
			// get a black status bar.
			if(prefs.getBoolean("kkTheme", false)) {
				ApolloUtils.setTranslucentStatus(LyricsActivity.this,true);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				getWindow().setStatusBarColor(Color.BLACK);
			}
			prefs.getBoolean("kitkatThemeNav", false);
			tintManager = new SystemBarTintManager(this);
		    tintManager.setStatusBarTintEnabled(true);
		    tintManager.setNavigationBarTintEnabled(true);
		    // color_decor tints both system bars with the strip's second color; otherwise both use
		    // the main strip color.
		    if (prefs.getBoolean("color_decor", false)){
		    	tintManager.setStatusBarTintDrawable(new ColorDrawable(themeUtils.getSecondColor("colorstrip")));
			    tintManager.setNavigationBarTintDrawable(new ColorDrawable(themeUtils.getSecondColor("colorstrip")));
		    } else {
			    tintManager.setStatusBarTintDrawable(new ColorDrawable(themeUtils.getColor("colorstrip")));
			    tintManager.setNavigationBarTintDrawable(new ColorDrawable(themeUtils.getColor("colorstrip")));
		    }
		}
	}
}
