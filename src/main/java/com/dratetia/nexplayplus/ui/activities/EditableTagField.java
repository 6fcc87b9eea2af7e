package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;

import com.devspark.appmsg.AppMsg;
import com.dratetia.nexplayplus.R;

import entagged.audioformats.AudioFile;
import entagged.audioformats.exceptions.CannotWriteException;

/**
 * Base for tag rows whose edits are written back to both the audio file and one MediaStore column
 * of the same track.
 */
abstract class EditableTagField extends TagField {
    final EditTagsActivity editTagsActivity;

   private Uri fileUri;
    private String column;
    private Activity hostActivity;

    /**
     * Constructs a new {@link EditableTagField}.
     *
     * @param tagsActivity
     *            The edit tags activity
     * @param activity
     *            The parent activity
     * @param fileUri
     *            The file's uri
     * @param audioFile
     *            The file to edit
     * @param column
     *            The column the uri points to
     * @param title
     *            Title of the tag field (i.e. The name of the tag field)
     * @param content
     *            Content of the tag field
     */
    public EditableTagField(final EditTagsActivity tagsActivity, final Activity activity, final Uri fileUri,
                            final AudioFile audioFile, final String column, final String title, final String content) {
        super(tagsActivity, audioFile, title, content);

        this.editTagsActivity = tagsActivity;

        this.hostActivity = activity;
        this.fileUri = fileUri;
        this.column = column;
    }

    /**
     * Gets the column that the file uri points to.
     *
     * @return The column that the file uri points to
     */
    public String getColumn() {
        return column;
    }

    /**
     * Updates the audio file's tags.
     */
    protected abstract void updateAudioFile();

    /**
     * Order matters. The content is stored first, copied into the tag, committed to the file, and
     * only then mirrored into MediaStore. If commit throws CannotWriteException, the new content
     * and tag value stay in memory, the file and MediaStore keep the old value, and an alert is
     * shown.
     */
    @Override
    public void setContent(final String content) {
        super.setContent(content);

        updateAudioFile();

        try {
            getAudioFile().commit();

            // Sized for the single column this field owns.
            final ContentValues values = new ContentValues(1);
            values.put(getColumn(), getContent());
            hostActivity.getContentResolver().update(fileUri, values, null,
                    null);

        } catch (final CannotWriteException e) {
            AppMsg.makeText(
                    this.hostActivity, hostActivity.getResources().getString(R.string.can_not_write_to),
                    AppMsg.STYLE_ALERT).show();
        }
    }
}
