/*
 * Binds one editor row to the year. The row starts with the tag's first year, labelled with
 * R.string.year, and maps to MediaStore's YEAR column. updateAudioFile writes the edited text into
 * the tag before EditableTagField commits the file and stores the same string in that column.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.R;

import entagged.audioformats.AudioFile;

final class YearTagField extends EditableTagField {
    final EditTagsActivity editActivity;

    public YearTagField(final EditTagsActivity tagsActivity, final Activity activity, final Uri fileUri,
                        final AudioFile audioFile) {
        super(tagsActivity, activity, fileUri, audioFile, MediaStore.Audio.AudioColumns.YEAR, tagsActivity
                .getString(R.string.year), audioFile.getTag().getFirstYear());

        this.editActivity = tagsActivity;
    }

    @Override
    protected final void updateAudioFile() {
        getAudioFile().getTag().setYear(getContent());
    }

}
