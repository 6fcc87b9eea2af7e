package com.dratetia.nexplayplus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.cache.ImageCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen: its switches reach the service, its clear-cache row empties the image
 * cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private Application app;

	private SettingsActivity activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** Taps the row of the preference with the key, as the list does. */
	private void click(final String key) {
		final ListView list = activity.getListView();
		final ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail(key);
	}

	@Test
	public void lockScreenSwitchTellsTheServiceAndIsKept() {
		click("lockscreen");
		final Intent sent = shadowOf(app).getNextStartedService();
		assertEquals(MusicPlaybackService.class.getName(), sent.getComponent().getClassName());
		assertEquals("com.dratetia.nexplayplus.updatelockscreen", sent.getAction());
		assertTrue(sent.getBooleanExtra("com.dratetia.nexplayplus.updatelockscreen", false));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lockscreen", false));
	}

	@Test
	public void clearCacheEmptiesTheImageCacheOnlyOnOk() {
		final ImageCache cache = ImageCache.getInstance(app);
		cache.addBitmapToCache("art", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		cache.flush();

		click("delete_cache");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(cache.getCachedBitmap("art"));

		click("delete_cache");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(cache.getCachedBitmap("art"));
	}
}
