package com.dratetia.nexplayplus.ui.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageCache;
import com.dratetia.nexplayplus.ui.fragments.ThemePreview;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * The settings (res/xml/settings.xml): the switches the screens read, the colour and theme
 * choices, lock screen and shake control (sent on to the service), library refresh, clearing the
 * image cache, and the open source notices.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

	/**
	 * The image cache the clear-cache preference empties
	 */
	ImageCache mImageCache;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		mImageCache = ImageCache.getInstance(this);

		findPreference("lockscreen").setOnPreferenceChangeListener(new LockScreenChangeListener(this));
		findPreference("shake").setOnPreferenceChangeListener(new ShakeControlChangeListener(this));
		findPreference("color_scheme").setOnPreferenceClickListener(new ColorPickerClickListener(this));
		findPreference("second_color_scheme").setOnPreferenceClickListener(
				new SecondColorPickerClickListener(this));
		findPreference("themePackageName").setOnPreferenceChangeListener(new ThemePreviewChangeListener(this));
		((ThemePreview) findPreference("themepreview")).setTheme(getPreferenceManager().getSharedPreferences()
				.getString("themePackageName", getPackageName()));
		findPreference("refresh_library").setOnPreferenceClickListener(new SettingsRefreshClickListener(this));
		findPreference("rescan_library").setOnPreferenceClickListener(new SettingsRescanClickListener(this));
		findPreference("reset_library").setOnPreferenceClickListener(new SettingsResetClickListener(this));
		findPreference("delete_cache").setOnPreferenceClickListener(new ClearCacheConfirmListener(this));
		findPreference("open_source").setOnPreferenceClickListener(new OpenSourceDialogClickListener(this));
		findPreference("licenses").setOnPreferenceClickListener(new OpenSourceLicensesClickListener(this));

		// The navigation bar tint is offered only where there is a navigation bar
		final CheckBoxPreference navBar = (CheckBoxPreference) findPreference("kitkatThemeNav");
		navBar.setEnabled(!ViewConfiguration.get(this).hasPermanentMenuKey()
				&& !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK));
		navBar.setOnPreferenceClickListener(new NavigationBarCheckClickListener(this, navBar));
	}

	/**
	 * Rescans the music folder into MediaStore and, once the scan is done, tells the screens to
	 * reload the library.
	 */
	void checkUpateLibrary() {
		MediaScannerConnection.scanFile(getApplicationContext(), new String[] {
				Environment.getExternalStorageDirectory().getAbsolutePath()
		}, null, new MediaScannerConnection.OnScanCompletedListener() {
			@Override
			public void onScanCompleted(final String path, final Uri uri) {
				MusicUtils.refresh();
			}
		});
		Toast.makeText(this, R.string.settings_library_updated, Toast.LENGTH_SHORT).show();
	}
}
