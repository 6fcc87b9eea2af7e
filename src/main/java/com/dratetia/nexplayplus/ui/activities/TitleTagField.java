/*
 * Binds one editor row to the song title. The row starts with the tag's first title, labelled with
 * R.string.title, and maps to MediaStore's TITLE column. updateAudioFile copies the edited text
 * into the tag before EditableTagField commits the file and writes the same text to that column.
 * The constructor calls getTag, so the AudioFile must already have been read.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.R;

import entagged.audioformats.AudioFile;

final class TitleTagField extends EditableTagField {
    final EditTagsActivity editActivity;

    public TitleTagField(final EditTagsActivity tagsActivity, final Activity activity, final Uri fileUri,
                         final AudioFile audioFile) {
        super(tagsActivity, activity, fileUri, audioFile, MediaStore.Audio.AudioColumns.TITLE, tagsActivity
                .getString(R.string.title), audioFile.getTag().getFirstTitle());

        this.editActivity = tagsActivity;
    }

    @Override
    protected final void updateAudioFile() {
        getAudioFile().getTag().setTitle(getContent());
    }
}
