/*
 * Builds a three-page ViewPager with a minimal adapter, attaches a PagerSlidingTabStrip to it, and
 * checks that there is one tab per page with upper-cased titles, that a tap moves the pager, and
 * that the selected tab's text is white while the others are dimmed.
 */
package com.dratetia.nexplayplus.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

	@Test
	public void oneTabPerPageAndATapSelectsItsPage() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ViewPager pager = new ViewPager(activity);
		// The pages are plain Views: instantiateItem adds and returns the view itself, so
		// isViewFromObject only needs to compare identity.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public CharSequence getPageTitle(final int position) {
				return "page " + position;
			}

			@Override
			public Object instantiateItem(final ViewGroup container, final int position) {
				final View view = new View(container.getContext());
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(final ViewGroup container, final int position, final Object object) {
				container.removeView((View)object);
			}

			@Override
			public boolean isViewFromObject(final View view, final Object object) {
				return view == object;
			}
		});
		final PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, null);
		final LinearLayout root = new LinearLayout(activity);
		root.addView(strip);
		root.addView(pager);
		activity.setContentView(root);
		// tabSwitch is static, so setting it affects every strip in the process, not only this
		// one.
		PagerSlidingTabStrip.tabSwitch = true;
		strip.setViewPager(pager);

		assertEquals(3, strip.tabsContainer.getChildCount());
		// getPageTitle(1) gives "page 1"; the tab shows it upper-cased.
		assertEquals("PAGE 1", ((TextView)strip.tabsContainer.getChildAt(1)).getText().toString());

		strip.tabsContainer.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Color.WHITE, ((TextView)strip.tabsContainer.getChildAt(2)).getCurrentTextColor());
		// 0xB3FFFFFF is white with alpha 0xB3 (179 of 255, about 70% opaque), so unselected tabs
		// are dimmed white.
		assertEquals(0xB3FFFFFF, ((TextView)strip.tabsContainer.getChildAt(0)).getCurrentTextColor());
	}
}
