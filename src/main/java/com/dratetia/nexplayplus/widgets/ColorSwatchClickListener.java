/*
 * Handles taps on the color swatches of a ColorSchemeDialog. The tapped view's id picks a swatch
 * color resource, which ColorSchemeDialog.getResourceColor resolves and which is then pushed into
 * the dialog's colorPicker. Afterwards the dialog's listener is told the resulting color. The
 * class reads and writes the dialog's package-visible fields (colorPicker, originalColor,
 * listener) directly, so it only works with the dialog it is built for.
 */
package com.dratetia.nexplayplus.widgets;

import android.view.View;

import com.dratetia.nexplayplus.R;

/**
 * Used when a color swatch is clicked.
 */
final class ColorSwatchClickListener implements View.OnClickListener {
    final ColorSchemeDialog dialog;

    /**
     * @param colorPickerDialog The {@link ColorSchemeDialog} to use
     */
    ColorSwatchClickListener(final ColorSchemeDialog colorPickerDialog) {
        dialog = colorPickerDialog;
    }

    @Override
    public final void onClick(final View view) {
        // Get the color and set it
        switch (view.getId()) {
            case R.id.color_pink:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        R.color.swatch_pink));
                break;
            case R.id.color_purple:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        R.color.swatch_purple));
                break;
            case R.id.color_indigo:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        R.color.swatch_indigo));
                break;
            case R.id.color_blue:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        R.color.swatch_blue));
                break;
            // The default swatch does not use a color resource; it puts the picker back to the
            // dialog's originalColor.
            case R.id.color_default:
                // Back to the original color
                dialog.colorPicker.setColor(dialog.originalColor);
                break;
            case R.id.color_teal:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        R.color.swatch_teal));
                break;
            case R.id.color_green:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        R.color.swatch_green));
                break;
            case R.id.color_orange:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        R.color.swatch_orange));
                break;
            case R.id.color_red:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        R.color.swatch_red));
                break;
            // An unknown id leaves the picker unchanged, but the listener below still fires with
            // the current color.
            default:
                break;
        }
        // Reports dialog.getColor() rather than the swatch value, so the listener gets whatever
        // the picker ended up holding; this is skipped when no listener is registered.
        if (dialog.listener != null) {
            dialog.listener.onColorChanged(dialog.getColor());
        }
    }
}
