/*
 * Handles taps on the colour swatches of a SecondColorSchemeDialog. The tapped view's id picks a
 * colour resource, which is resolved and set on the dialog's colour picker. The default swatch
 * uses the dialog's stored defaultColor instead of a resource. The listener registered on the
 * dialog is then told the dialog's current colour.
 */
package com.dratetia.nexplayplus.widgets;

import android.view.View;

import com.dratetia.nexplayplus.R;

final class SecondColorSwatchClickListener implements View.OnClickListener {

    SecondColorSwatchClickListener( final SecondColorSchemeDialog dialog ) {
        this.dialog = dialog;
    }

    final SecondColorSchemeDialog dialog;

    @Override
    public final void onClick( final View view ) {
        // Ids are matched as switch case labels, so each swatch id leads to exactly one colour and
        // the cases cannot overlap.
        switch( view.getId() ) {
            case R.id.color_pink:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, R.color.swatch_pink ) );
                break;
            case R.id.color_purple:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, R.color.swatch_purple ) );
                break;
            case R.id.color_indigo:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, R.color.swatch_indigo ) );
                break;
            case R.id.color_blue:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, R.color.swatch_blue ) );
                break;
            case R.id.color_default:
                this.dialog.colorPicker.setColor( this.dialog.defaultColor );
                break;
            case R.id.color_teal:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, R.color.swatch_teal ) );
                break;
            case R.id.color_green:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, R.color.swatch_green ) );
                break;
            case R.id.color_orange:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, R.color.swatch_orange ) );
                break;
            case R.id.color_red:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, R.color.swatch_red ) );
                break;
            // An id with no case leaves the picker unchanged, but the listener below is still
            // notified with the current colour.
            default:
                break;
        }

        // The listener is optional. With none set, only the picker changes.
        if( this.dialog.colorChangedListener != null ) {
            this.dialog.colorChangedListener.onColorChanged( this.dialog.getColor() );
        }
    }
}
