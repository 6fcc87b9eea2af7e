/*
 * Tag-editor field for the artist tag: it starts from the file's first artist value under the key
 * "artist" and the localized label, and updateAudioFile writes the edited text back into the tag.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.net.Uri;

import com.dratetia.nexplayplus.R;

import entagged.audioformats.AudioFile;

/**
 * An {@link EditableTagField} which saves changes to the artist field.
 */
final class ArtistTagEditor extends EditableTagField {
	final EditTagsActivity activity;
    public ArtistTagEditor(final EditTagsActivity activity, final Activity context,
                           final Uri imageUri, final AudioFile audioFile) {
        super(activity,context,imageUri,audioFile, "artist", activity.getString(R.string.artist),
                audioFile.getTag().getFirstArtist());
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void updateAudioFile() {
		// Changes only the in-memory tag; this class never commits the file itself.
		getAudioFile().getTag().setArtist(this.getContent());
    }
}
