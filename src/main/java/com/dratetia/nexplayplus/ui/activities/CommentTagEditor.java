/*
 * Comment field of the tag editor that writes through: each setContent copies the text into the
 * tag's comment and commits the audio file at once. When the write fails, it shows an alert
 * message through the stored context.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.net.Uri;

import com.devspark.appmsg.AppMsg;
import com.dratetia.nexplayplus.R;

import entagged.audioformats.AudioFile;
import entagged.audioformats.exceptions.CannotWriteException;

/**
 * An {@link TagField} which saves changes to the comment field.
 */
final class CommentTagEditor extends TagField {
	final EditTagsActivity activity;
	private Activity context;

	public CommentTagEditor(EditTagsActivity activity, Activity context, Uri imageUri, AudioFile audioFile) {
		super(activity, audioFile, activity.getString(R.string.comment), audioFile.getTag().getFirstComment());
		this.activity = activity;
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setContent(final String content) {
		// super.setContent runs first so that getContent already returns the new text when it is
		// copied into the tag.
		super.setContent(content);
		getAudioFile().getTag().setComment(this.getContent());
		try {
			getAudioFile().commit();
		} catch (CannotWriteException e) {
			// report writing errors to user
			AppMsg.makeText(context, context.getResources().getString(R.string.commit_error), AppMsg.STYLE_ALERT)
					.show();
		}

	}

}
