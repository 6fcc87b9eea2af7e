/*
 * Opens the colour dialog with 0xFF123456, taps the teal swatch and expects both the picker colour
 * and the hex field to follow it, then taps the default swatch and expects the opening colour
 * back.
 */
package com.dratetia.nexplayplus.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.dratetia.nexplayplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorSchemeDialogTest {

	@Test
	public void swatchSetsThePickerAndDefaultSwatchRestoresTheOpeningColour() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ColorSchemeDialog dialog = new ColorSchemeDialog(activity, 0xFF123456);
		dialog.show();

		dialog.findViewById(R.id.color_teal).performClick();
		assertEquals(activity.getResources().getColor(R.color.swatch_teal), dialog.getColor());
		// The hex field holds six digits, with no alpha byte and no "#".
		assertEquals("009688", ((EditText)dialog.findViewById(R.id.color_hex)).getText().toString());

		dialog.findViewById(R.id.color_default).performClick();
		assertEquals(0xFF123456, dialog.getColor());
	}
}
