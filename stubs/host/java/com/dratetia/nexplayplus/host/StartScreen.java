package com.dratetia.nexplayplus.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start's screen, run by {@link Start} inside Robolectric: installs the MediaStore stand-in on
 * the music folder, starts HomeActivity, lets it settle and writes what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartScreen {

	static final String MUSIC = "nexplay.music";
	static final String SHOT = "nexplay.screenshot";

	private static ServiceController<MusicPlaybackService> service;

	@Test
	public void start() throws Exception {
		File music = new File(System.getProperty(MUSIC));
		FakeMediaStore.install(music);
		MediaPlayerDurations.install(music);
		// Held, since the service's binder keeps only a weak reference to it.
		service = PlaybackServiceHost.install(RuntimeEnvironment.getApplication());
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
			Thread.sleep(50);
		}
		View root = controller.get().getWindow().getDecorView();
		File shot = new File(System.getProperty(SHOT));
		shot.getParentFile().mkdirs();
		write(root, shot);
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("Screenshot: " + shot);
		System.out.println("Visible text:");
		System.out.print(text);
	}

	/** Draws the view into a PNG file. */
	static void write(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Appends the text of every shown TextView, one a line. */
	static void collectText(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), out);
			}
		}
	}
}
