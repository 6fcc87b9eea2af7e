package com.dratetia.nexplayplus.ui.activities;

import entagged.audioformats.AudioFile;

/**
 * One row of the tag editor: a title and the text it holds, over the audio file being edited.
 * Subclasses write the text back where it belongs when it is set.
 */
abstract class TagField {
	final EditTagsActivity activity;

	private final AudioFile audioFile;

	private final String title;

	private String content;

	TagField(final EditTagsActivity activity, final AudioFile audioFile, final String title,
			final String content) {
		this.activity = activity;
		this.audioFile = audioFile;
		this.title = title;
		this.content = content;
	}

	/**
	 * @return The file whose tag this field edits
	 */
	public AudioFile getAudioFile() {
		return audioFile;
	}

	/**
	 * @return The name of the field
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return The text of the field
	 */
	public String getContent() {
		return content;
	}

	/**
	 * Sets the text of the field
	 */
	public void setContent(final String content) {
		this.content = content;
	}
}
