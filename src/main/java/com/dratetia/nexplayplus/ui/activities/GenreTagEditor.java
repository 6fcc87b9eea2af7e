package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.net.Uri;

import com.dratetia.nexplayplus.R;

import entagged.audioformats.AudioFile;

/**
 * An {@link EditableTagField} which saves changes to the genre field.
 */
final class GenreTagEditor extends EditableTagField {
	final EditTagsActivity activity;
    public GenreTagEditor(EditTagsActivity activity, final Activity context,
                          final Uri imageUri, final AudioFile audioFile) {
        // Starts from the first genre value in the file's tag; the song's MediaStore column is "genre".
        super(activity,context,imageUri,audioFile, "genre", activity.getString(R.string.genre),
                audioFile.getTag().getFirstGenre());
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void updateAudioFile() {
		// Changes only the in-memory tag; nothing is written to the file here.
		getAudioFile().getTag().setGenre(this.getContent());
    }
}
