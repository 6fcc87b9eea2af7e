package com.dratetia.nexplayplus.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;

import java.lang.ref.WeakReference;

/**
 * Holds the views of one list or grid row (its image and up to three lines of text) so the
 * adapters look them up once per inflated row. A row without one of the views holds null for
 * it.
 */
public class MusicHolder {

    public WeakReference<ImageView> mImage;

    public WeakReference<TextView> mLineOne;

    public WeakReference<TextView> mLineTwo;

    public WeakReference<TextView> mLineThree;

    public MusicHolder(final View view) {
        mImage = new WeakReference<ImageView>((ImageView)view.findViewById(R.id.image));
        mLineOne = new WeakReference<TextView>((TextView)view.findViewById(R.id.line_one));
        mLineTwo = new WeakReference<TextView>((TextView)view.findViewById(R.id.line_two));
        mLineThree = new WeakReference<TextView>((TextView)view.findViewById(R.id.line_three));
    }
}
