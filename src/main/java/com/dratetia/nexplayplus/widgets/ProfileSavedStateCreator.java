/*
 * Parcelable creator that rebuilds PagerSlidingTabStripProfile.SavedState objects from a Parcel.
 * It also allocates typed arrays of them when the framework restores view state.
 */
package com.dratetia.nexplayplus.widgets;

import android.os.Parcel;
import android.os.Parcelable;

final class ProfileSavedStateCreator implements Parcelable.Creator {
    @Override
    public final PagerSlidingTabStripProfile.SavedState createFromParcel( final Parcel in ) {
        return new PagerSlidingTabStripProfile.SavedState( in );
    }

    @Override
    public final PagerSlidingTabStripProfile.SavedState[] newArray( final int size ) {
        return new PagerSlidingTabStripProfile.SavedState[size];
    }
}
