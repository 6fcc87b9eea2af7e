/*
 * Tag-editor field for the album tag: it starts from the file's first album value under the key
 * "album" and the localized label, and updateAudioFile writes the edited text back into the tag.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.net.Uri;

import com.dratetia.nexplayplus.R;

import entagged.audioformats.AudioFile;

/**
 * An {@link EditableTagField} which saves changes in the album field.
 */
final class AlbumTagEditor extends EditableTagField {
	final EditTagsActivity activity;
    public AlbumTagEditor(final EditTagsActivity activity, final Activity context,
                          final Uri imageUri, final AudioFile audioFile) {
        super(activity,context,imageUri,audioFile, "album", activity.getString(R.string.album),
                audioFile.getTag().getFirstAlbum());
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void updateAudioFile() {
		// Changes only the in-memory tag; this class never commits the file itself.
		getAudioFile().getTag().setAlbum(this.getContent());

    }
}
