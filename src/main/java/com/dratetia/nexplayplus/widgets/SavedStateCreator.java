/*
 * Parcelable.Creator that rebuilds PagerSlidingTabStrip.SavedState objects through their Parcel
 * constructor and allocates typed arrays of them during unparceling.
 */
package com.dratetia.nexplayplus.widgets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used to save the current instance's state.
 */
final class SavedStateCreator implements Parcelable.Creator<PagerSlidingTabStrip.SavedState> {
    @Override
    public final PagerSlidingTabStrip.SavedState createFromParcel(final Parcel in) {
        return new PagerSlidingTabStrip.SavedState(in);
    }

    @Override
    public final PagerSlidingTabStrip.SavedState[] newArray(final int size) {
        return new PagerSlidingTabStrip.SavedState[size];
    }
}
