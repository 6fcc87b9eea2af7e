/*
 * Drives a DragSortListView with synthetic touch events and records what its drop and remove
 * listeners report. setUp builds a list of five text rows under one header view inside a started
 * activity, then idles the main looper so rows are laid out before any test reads children. One
 * test touches a row, long-presses it, moves to another row and lifts, expecting a drop with both
 * positions; the other swipes a row sideways, expecting a remove and no drop.
 */
package com.dratetia.nexplayplus.dragdrop;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {

	private DragSortListView list;

	/**
	 * From and to of the last drop; -1 in both means no drop was reported.
	 */
	private final int[] dropped = { -1, -1 };

	/**
	 * The last removed position, -1 until a remove arrives.
	 */
	private final int[] removed = { -1 };

	@Before
	public void setUp() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new DragSortListView(activity, null);
		// A header row: the listeners get adapter positions, headers not counted.
		list.addHeaderView(new View(activity));
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c", "d", "e" }));
		list.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(final int from, final int to) {
				dropped[0] = from;
				dropped[1] = to;
			}
		});
		list.setRemoveListener(new DragSortListView.RemoveListener() {
			@Override
			public void remove(final int which) {
				removed[0] = which;
			}
		});
		activity.setContentView(list);
		// Lays the list out so getChildAt returns row views with real positions and sizes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(final int action, final float x, final View row) {
		final long now = SystemClock.uptimeMillis();
		// The y is the row's vertical middle in the list's own coordinates, matching dispatch to
		// the list itself; down time equals event time and there is no meta state.
		final MotionEvent event = MotionEvent.obtain(now, now, action, x, row.getTop() + row.getHeight() / 2f, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void longPressDragAndLetGoCallsDropWithFromAndTo() {
		// Child 0 is the header, so child 2 is "b" at adapter position 1 and child 5 is "e" at
		// adapter position 4.
		final View second = list.getChildAt(2), fifth = list.getChildAt(5);
		touch(MotionEvent.ACTION_DOWN, 10, second);
		// The long-click listener is called directly with list position 2 and id 1, so the drag
		// starts at the row the finger went down on.
		list.getOnItemLongClickListener().onItemLongClick(list, second, 2, 1);
		touch(MotionEvent.ACTION_MOVE, 10, fifth);
		touch(MotionEvent.ACTION_UP, 10, fifth);

		// From 1 to 4: list positions 2 and 5, each less the one header.
		assertArrayEquals(new int[] { 1, 4 }, dropped);
	}

	@Test
	public void swipeAcrossRemovesTheRow() {
		final View third = list.getChildAt(3);
		touch(MotionEvent.ACTION_DOWN, 10, third);
		// The finger stays in the same row and moves from x 10 to half the width, then lifts near
		// the right edge: a horizontal swipe.
		touch(MotionEvent.ACTION_MOVE, list.getWidth() / 2f, third);
		touch(MotionEvent.ACTION_UP, list.getWidth() - 10, third);

		// Child 3 is "c", adapter position 2 once the header is left out.
		assertArrayEquals(new int[] { 2 }, removed);
		// The swipe must not also be reported as a drop.
		assertArrayEquals(new int[] { -1, -1 }, dropped);
	}
}
