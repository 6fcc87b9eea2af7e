/*
 * Renders a SlidingUpPanelLayout, with a white content view and a blue panel at the bottom, into a
 * 400 by 800 bitmap. It then checks the pixel just above the panel: that pixel is not white while
 * the shadow is shown, and is white once showShadow(false) is set.
 */
package com.dratetia.nexplayplus.widgets.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlidingUpPanelLayoutTest {

	@After
	public void reset() {
		// showShadow is static, so it is restored to true for any test that runs later.
		SlidingUpPanelLayout.showShadow(true);
	}

	@Test
	public void shadowAboveThePanelIsDrawnOnlyWhileShown() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final SlidingUpPanelLayout layout = new SlidingUpPanelLayout(activity,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.gravity, "bottom").build());
		final View content = new View(activity), panel = new View(activity);
		content.setBackgroundColor(Color.WHITE);
		panel.setBackgroundColor(Color.BLUE);
		layout.addView(content);
		layout.addView(panel);
		layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 400, 800);
		// One pixel above the panel, inside the white content, where only the shadow can change
		// the colour.
		final int y = panel.getTop() - 1;

		assertNotEquals(Color.WHITE, render(layout).getPixel(200, y));
		SlidingUpPanelLayout.showShadow(false);
		assertEquals(Color.WHITE, render(layout).getPixel(200, y));
	}

	private static Bitmap render(final View view) {
		// Same size as the layout's bounds, so every pixel of the layout lands in the bitmap.
		final Bitmap bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
