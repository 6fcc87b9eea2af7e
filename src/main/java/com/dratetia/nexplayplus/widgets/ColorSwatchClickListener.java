package com.dratetia.nexplayplus.widgets;

import android.view.View;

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
            case 2131099846:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        2131230801));
                break;
            case 2131099847:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        2131230809));
                break;
            case 2131099848:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        2131230807));
                break;
            case 2131099849:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        2131230805));
                break;
            // This swatch restores the color the dialog was opened with.
            case 2131099850:
                // Back to the original color
                dialog.colorPicker.setColor(dialog.originalColor);
                break;
            case 2131099852:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        2131230803));
                break;
            case 2131099853:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        2131230813));
                break;
            case 2131099854:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        2131230799));
                break;
            case 2131099855:
                dialog.colorPicker.setColor(ColorSchemeDialog.getResourceColor(dialog,
                        2131230838));
                break;
            default:
                break;
        }
        // The listener is notified even for unknown ids, and then gets the color already set.
        if (dialog.listener != null) {
            dialog.listener.onColorChanged(dialog.getColor());
        }
    }
}
