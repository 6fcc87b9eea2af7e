/*
 * Keeps a SecondColorSchemeDialog's colour picker and preview in step with its hex text field. On
 * every text change, the field's text is upper-cased, prefixed with # and parsed, and the result
 * is applied to both views.
 */
package com.dratetia.nexplayplus.widgets;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

final class SecondHexColorTextWatcher implements TextWatcher {

    SecondHexColorTextWatcher( final SecondColorSchemeDialog dialog ) {
        this.dialog = dialog;
    }

    final SecondColorSchemeDialog dialog;

    @Override
    public final void afterTextChanged( final Editable s ) {
        // No needed
    }

    @Override
    public final void beforeTextChanged( final CharSequence s, final int start, final int count, final int after ) {
        // No needed
    }

    @Override
    public final void onTextChanged( final CharSequence s, final int start, final int before, final int count ) {
        // Partial or invalid input such as "12" makes Color.parseColor throw, and the catch then
        // leaves the picker and preview at their last colours until the text parses.
        try {
            this.dialog.colorPicker.setColor( Color.parseColor( "#" + this.dialog.hexValue.getText().toString().toUpperCase( Locale.getDefault() ) ) );
            this.dialog.colorPreview.setBackgroundColor( Color.parseColor( "#" + this.dialog.hexValue.getText().toString().toUpperCase( Locale.getDefault() ) ) );
        } catch( final Exception e ) {
            // Not need to handle
        }
    }
}
