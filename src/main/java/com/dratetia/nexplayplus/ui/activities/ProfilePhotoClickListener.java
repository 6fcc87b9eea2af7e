/*
 * Opens the photo picker for the shown profile. The type is ARTIST in artist mode, else ALBUM in
 * album mode, else OTHER. Artist mode is checked first, so it wins if both modes report true.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

import com.dratetia.nexplayplus.menu.PhotoSelectionDialog;
import com.dratetia.nexplayplus.menu.PhotoSelectionDialog.ProfileType;

final class ProfilePhotoClickListener implements View.OnClickListener {
    final ProfileActivity profileActivity;

    ProfilePhotoClickListener(ProfileActivity profileActivity) {
        super();
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View v) {
        ProfileType pt;
        if (profileActivity.isArtistMode()) {
            pt = ProfileType.ARTIST;
        } else if (profileActivity.isAlbumMode()) {
            pt = ProfileType.ALBUM;
        } else {
            pt = ProfileType.OTHER;
        }
        // Artist mode passes profileArtistName; album and other modes pass name.
        PhotoSelectionDialog dialog = PhotoSelectionDialog.newInstance(profileActivity.isArtistMode() ? profileActivity.profileArtistName :
                profileActivity.name, pt);
        // Shown through the support fragment manager under the tag "PhotoSelectionDialog".
        dialog.show(profileActivity.getSupportFragmentManager(), "PhotoSelectionDialog");
    }

}
