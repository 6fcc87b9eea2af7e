package com.dratetia.nexplayplus.widgets;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Sets a new color when hex text is changed
 */
final class HexColorTextWatcher implements TextWatcher {
    final ColorSchemeDialog dialog;

    /**
     * @param colorPickerDialog The {@link ColorSchemeDialog} to use
     */
    HexColorTextWatcher(final ColorSchemeDialog colorPickerDialog) {
        dialog = colorPickerDialog;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Nothing to do here
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
                                        final int after) {
        // Nothing to do here
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
                                    final int count) {
        // The whole field is read rather than s. Partial or invalid hex makes parseColor throw,
        // which is swallowed, so the picker and preview keep the last valid color. If the picker
        // call throws, the preview is not updated.
        try {
            // Set the new color to the color picker and the preview
            dialog.colorPicker.setColor(Color.parseColor("#"
                    + dialog.hexInput.getText().toString().toUpperCase(Locale.getDefault())));
            dialog.preview.setBackgroundColor(Color.parseColor("#"
                    + dialog.hexInput.getText().toString().toUpperCase(Locale.getDefault())));
        } catch (final Exception ignored) {
        }
    }
}
