package com.dratetia.nexplayplus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.host.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Search over the sample library, as typed into the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void partOfATitleFindsTheSong() throws Exception {
		FakeMediaStore.install(new File("stubs/host/samples"));
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(android.R.id.list);

		((EditText) activity.findViewById(R.id.search_query)).setText("horel");
		// The loader works on a background thread and hands its result to the main looper
		for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Shoreline", list.getAdapter().getItem(0).toString());
	}
}
