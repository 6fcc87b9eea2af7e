package com.dratetia.nexplayplus.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dratetia.nexplayplus.R;

/**
 * A dialog to choose the theme colour: a colour picker, a row of preset swatches (one of them
 * the colour the dialog opened with), the colour as hex text and a preview. The caller adds the
 * buttons and reads {@link #getColor()}.
 */
public class ColorSchemeDialog extends AlertDialog {

    /** The preset swatch ids, in the layout's order. */
    static final int[] SWATCHES = { R.id.color_pink, R.id.color_purple, R.id.color_indigo,
            R.id.color_blue, R.id.color_default, R.id.color_teal, R.id.color_green,
            R.id.color_orange, R.id.color_red };

    final ColorPicker colorPicker;

    final EditText hexInput;

    final View preview;

    final int originalColor;

    /** Shows a chosen colour in the preview and the hex text. */
    final OnColorChangedListener listener;

    /**
     * @param context The {@link Context} to use
     * @param initialColor The colour the dialog opens with
     */
    public ColorSchemeDialog(final Context context, final int initialColor) {
        super(context);
        originalColor = initialColor;
        final View root = LayoutInflater.from(context).inflate(R.layout.color_scheme_dialog, null);
        colorPicker = (ColorPicker)root.findViewById(R.id.color_picker);
        hexInput = (EditText)root.findViewById(R.id.color_hex);
        preview = root.findViewById(R.id.color_preview);
        listener = new ColorShownListener(hexInput, preview);
        colorPicker.listener = listener;
        for (final int id : SWATCHES) {
            root.findViewById(id).setOnClickListener(new ColorSwatchClickListener(this));
        }
        root.findViewById(R.id.color_default).setBackgroundColor(initialColor);
        hexInput.addTextChangedListener(new HexColorTextWatcher(this));
        colorPicker.setColor(initialColor);
        listener.onColorChanged(initialColor);
        setView(root);
    }

    /** @return The colour chosen so far */
    public int getColor() {
        return colorPicker.getColor();
    }

    /** @return The colour resource colorId of the dialog's context */
    static int getResourceColor(final ColorSchemeDialog dialog, final int colorId) {
        return dialog.getContext().getResources().getColor(colorId);
    }

    /** Told of a newly chosen colour. */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /** Puts a colour into a hex field (RRGGBB, no alpha) and a preview's background. */
    static final class ColorShownListener implements OnColorChangedListener {

        private final EditText hex;

        private final View preview;

        ColorShownListener(final EditText hex, final View preview) {
            this.hex = hex;
            this.preview = preview;
        }

        @Override
        public void onColorChanged(final int color) {
            preview.setBackgroundColor(color);
            hex.setText(String.format("%06X", color & 0xFFFFFF));
        }
    }

    /**
     * A colour picker: a saturation (left to right) by brightness (top to bottom) square for the
     * current hue, and a hue bar at its right. Touches pick; {@link #setColor(int)} shows a colour
     * without telling the listener.
     */
    public static class ColorPicker extends View {

        private final float[] hsv = { 0f, 1f, 1f };

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        OnColorChangedListener listener;

        /** Touches that began on the hue bar move the hue. */
        private boolean onHue;

        public ColorPicker(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            markerPaint.setStyle(Paint.Style.STROKE);
            markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            markerPaint.setColor(Color.WHITE);
        }

        public void setColor(final int color) {
            Color.colorToHSV(color, hsv);
            invalidate();
        }

        public int getColor() {
            return Color.HSVToColor(hsv);
        }

        private float hueBarWidth() {
            return getHeight() / 8f;
        }

        private float squareWidth() {
            return getWidth() - hueBarWidth() * 1.5f;
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            final float w = squareWidth(), h = getHeight();
            final Shader saturation = new LinearGradient(0, 0, w, 0, Color.WHITE,
                    Color.HSVToColor(new float[] { hsv[0], 1f, 1f }), Shader.TileMode.CLAMP);
            final Shader value = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK,
                    Shader.TileMode.CLAMP);
            paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
            canvas.drawRect(0, 0, w, h, paint);
            final int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
            }
            final float left = getWidth() - hueBarWidth();
            paint.setShader(new LinearGradient(0, 0, 0, h, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(left, 0, getWidth(), h, paint);
            paint.setShader(null);
            canvas.drawCircle(hsv[1] * w, (1f - hsv[2]) * h, hueBarWidth() / 3, markerPaint);
            canvas.drawRect(left, hsv[0] / 360f * h - 2, getWidth(), hsv[0] / 360f * h + 2, markerPaint);
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            final float x = event.getX(), y = Math.max(0f, Math.min(event.getY(), getHeight()));
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onHue = x > squareWidth();
            }
            if (onHue) {
                hsv[0] = Math.min(y / getHeight() * 360f, 359.9f);
            } else {
                hsv[1] = Math.max(0f, Math.min(x / squareWidth(), 1f));
                hsv[2] = 1f - y / getHeight();
            }
            invalidate();
            if (listener != null) {
                listener.onColorChanged(getColor());
            }
            return true;
        }
    }
}
