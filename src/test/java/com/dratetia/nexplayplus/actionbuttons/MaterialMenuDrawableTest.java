/*
 * Checks MaterialMenuDrawable's icon changes by pixels: each drawable is drawn into a 48 by 48
 * bitmap and compared with a fresh drawable set directly to the expected icon. One test lets a
 * timed animation run on the main looper, and the other sets the drawer offset by hand. Both
 * drawables in a comparison share the same colour, stroke and bounds, so only the icon's geometry
 * can differ.
 */
package com.dratetia.nexplayplus.actionbuttons;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.AnimationState;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric rasterise real pixels, which the sameAs comparisons
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialMenuDrawableTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private MaterialMenuDrawable icon(final IconState state) {
		// Equal bounds for every drawable keep the bitmaps comparable pixel by pixel.
		final MaterialMenuDrawable drawable = new MaterialMenuDrawable(context, Color.BLACK, MaterialMenuDrawable.Stroke.THIN);
		drawable.setBounds(0, 0, 48, 48);
		drawable.setIconState(state);
		return drawable;
	}

	private static Bitmap render(final MaterialMenuDrawable drawable) {
		final Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void animationEndsOnTheRequestedIcon() {
		final MaterialMenuDrawable drawable = icon(IconState.BURGER);
		drawable.animateIconState(IconState.X, false);
		// No looper time has passed yet, so the drawable does not yet show the finished X.
		assertFalse(render(drawable).sameAs(render(icon(IconState.X))));

		// Idling for twice the animation length lets the animation finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MaterialMenuDrawable.DURATION * 2));
		assertTrue(render(drawable).sameAs(render(icon(IconState.X))));
	}

	@Test
	public void drawerOffsetsRunToTheArrowAndBackToTheBurger() {
		final MaterialMenuDrawable drawable = icon(IconState.BURGER);
		drawable.setTransformationOffset(AnimationState.BURGER_ARROW, 1f);
		assertTrue(render(drawable).sameAs(render(icon(IconState.ARROW))));
		// An offset of 2 runs the same transformation back, so the burger is drawn again.
		drawable.setTransformationOffset(AnimationState.BURGER_ARROW, 2f);
		assertTrue(render(drawable).sameAs(render(icon(IconState.BURGER))));
	}
}
