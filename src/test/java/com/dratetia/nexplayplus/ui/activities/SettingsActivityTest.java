/*
 * Opens the preferences screen in each test and taps its rows by key, then checks the effect
 * outside the screen. The checks cover the intent sent to the playback service, the stored
 * preference, the image cache after each dialog button, the sensor listener a newly created
 * service registers, and the text colour of a newly made player page. The click helper finds a row
 * by scanning the list adapter. It then runs the main looper, so dialogs and posted work are in
 * place before the checks.
 */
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
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageCache;
import com.dratetia.nexplayplus.ui.fragments.AudioPlayerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The settings screen: its switches reach the service, its clear-cache row empties the image
 * cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The Robolectric application, which the screen, the preferences and the started-service
	 * record all share.
	 */
	private Application app;

	private SettingsActivity activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Built through setup, so the preference list exists before any click.
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** Taps the row of the preference with the key, as the list does. */
	private void click(final String key) {
		final ListView list = activity.getListView();
		final ListAdapter adapter = list.getAdapter();
		// Scans the adapter rather than the visible children, so rows off screen are found too;
		// items that are not Preferences are passed over.
		for (int i = 0; i < adapter.getCount(); i++) {
			final Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				// Clicks by position with the adapter's own id, as a tap would.
				list.performItemClick(null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Fails the test with the key as its message when no row carries that key.
		fail(key);
	}

	@Test
	public void lockScreenSwitchTellsTheServiceAndIsKept() {
		click("lockscreen");
		// The first service start recorded after the click; a null here fails on the next line.
		final Intent sent = shadowOf(app).getNextStartedService();
		assertEquals(MusicPlaybackService.class.getName(), sent.getComponent().getClassName());
		assertEquals("com.dratetia.nexplayplus.updatelockscreen", sent.getAction());
		assertTrue(sent.getBooleanExtra("com.dratetia.nexplayplus.updatelockscreen", false));
		// The switch starts off (default false) and one tap turns it on, both in the intent extra
		// and in the default shared preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lockscreen", false));
	}

	@Test
	public void clearCacheEmptiesTheImageCacheOnlyOnOk() {
		final ImageCache cache = ImageCache.getInstance(app);
		// A 4 by 4 bitmap is enough to give the cache an entry under the key art.
		cache.addBitmapToCache("art", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		cache.flush();

		click("delete_cache");
		// Cancelling the dialog must leave the entry in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(cache.getCachedBitmap("art"));

		click("delete_cache");
		// Only the positive button empties the cache.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(cache.getCachedBitmap("art"));
	}

	@Test
	public void storedShakeSwitchListensWhenTheServiceStartsAgain() {
		// Stores the shake setting before the service exists.
		click("shake");
		final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE));
		// The accelerometer is added before the service is created, so its creation has a sensor
		// to listen to.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		final ServiceController<MusicPlaybackService> service = Robolectric.buildService(MusicPlaybackService.class)
				.create();
		// Exactly one listener: the stored setting alone makes the new service listen.
		assertEquals(1, sensors.getListeners().size());
		// Destroyed here, as this class has no teardown.
		service.destroy();
	}

	@Test
	public void darkThemeSwitchReachesThePlayerOnceSettingsWasOpened() {
		click("holodark");
		// The player page is made in a plain host activity after the setting was stored, so its
		// colour comes from the stored preference.
		final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		final AudioPlayerFragment player = new AudioPlayerFragment();
		// commitNow creates the page's view at once, so getView is not null on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
		assertEquals(app.getResources().getColor(R.color.text_light),
				((TextView) player.getView().findViewById(R.id.song_view)).getCurrentTextColor());
	}
}
