package com.dratetia.nexplayplus.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dratetia.nexplayplus.R;

/**
 * The dialog to choose the second theme colour; the same picker, swatches, hex text and preview
 * as {@link ColorSchemeDialog}. The caller adds the buttons and reads {@link #getColor()}.
 */
public class SecondColorSchemeDialog extends AlertDialog {

    final ColorSchemeDialog.ColorPicker colorPicker;

    final EditText hexValue;

    final View colorPreview;

    final int defaultColor;

    /** Shows a chosen colour in the preview and the hex text. */
    final ColorSchemeDialog.OnColorChangedListener colorChangedListener;

    /**
     * @param context The {@link Context} to use
     * @param initialColor The colour the dialog opens with
     */
    public SecondColorSchemeDialog(final Context context, final int initialColor) {
        super(context);
        defaultColor = initialColor;
        final View root = LayoutInflater.from(context).inflate(R.layout.color_scheme_dialog, null);
        colorPicker = (ColorSchemeDialog.ColorPicker)root.findViewById(R.id.color_picker);
        hexValue = (EditText)root.findViewById(R.id.color_hex);
        colorPreview = root.findViewById(R.id.color_preview);
        colorChangedListener = new ColorSchemeDialog.ColorShownListener(hexValue, colorPreview);
        colorPicker.listener = colorChangedListener;
        for (final int id : ColorSchemeDialog.SWATCHES) {
            root.findViewById(id).setOnClickListener(new SecondColorSwatchClickListener(this));
        }
        root.findViewById(R.id.color_default).setBackgroundColor(initialColor);
        hexValue.addTextChangedListener(new SecondHexColorTextWatcher(this));
        colorPicker.setColor(initialColor);
        colorChangedListener.onColorChanged(initialColor);
        setView(root);
    }

    /** @return The colour chosen so far */
    public int getColor() {
        return colorPicker.getColor();
    }

    /** @return The colour resource colorId of the dialog's context */
    static int resolveColor(final SecondColorSchemeDialog dialog, final int colorId) {
        return dialog.getContext().getResources().getColor(colorId);
    }
}
