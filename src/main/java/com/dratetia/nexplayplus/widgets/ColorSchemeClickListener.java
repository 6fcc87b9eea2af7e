package com.dratetia.nexplayplus.widgets;

import android.view.View;

/**
 * Each preset view id loads a colour resource into the picker; one id restores defaultColor
 * instead.
 */
final class ColorSchemeClickListener implements View.OnClickListener {

    ColorSchemeClickListener( final SecondColorSchemeDialog dialog ) {
        this.dialog = dialog;
    }

    final SecondColorSchemeDialog dialog;

    @Override
    public final void onClick( final View view ) {
        switch( view.getId() ) {
            case 2131099846:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, 2131230801 ) );
                break;
            case 2131099847:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, 2131230809 ) );
                break;
            case 2131099848:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, 2131230807 ) );
                break;
            case 2131099849:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, 2131230805 ) );
                break;
            case 2131099850:
                this.dialog.colorPicker.setColor( this.dialog.defaultColor );
                break;
            case 2131099852:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, 2131230803 ) );
                break;
            case 2131099853:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, 2131230813 ) );
                break;
            case 2131099854:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, 2131230799 ) );
                break;
            case 2131099855:
                this.dialog.colorPicker.setColor( SecondColorSchemeDialog.resolveColor( this.dialog, 2131230838 ) );
                break;
            // Other ids leave the picker unchanged, but the listener below is still notified.
            default:
                break;
        }

        // Reports what the dialog reads back after setColor, not the preset value itself, so
        // listeners see the picker's actual state.
        if( this.dialog.colorChangedListener != null ) {
            this.dialog.colorChangedListener.onColorChanged( this.dialog.getColor() );
        }
    }
}
