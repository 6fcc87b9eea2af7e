/*
 * Stand-in for entagged-audioformats' AudioFile (the entagged library is not served on Maven
 * Central). It does the work through jaudiotagger (org:jaudiotagger), holding only what the tag
 * editor of this app calls: the tag and commit().
 */
package entagged.audioformats;

import entagged.audioformats.exceptions.CannotWriteException;

/**
 * An audio file read by {@link AudioFileIO}, with its tag.
 */
public class AudioFile {

    private final org.jaudiotagger.audio.AudioFile mFile;

    private final Tag mTag;

    AudioFile(final org.jaudiotagger.audio.AudioFile file) {
        mFile = file;
        mTag = new Tag(file.getTagOrCreateAndSetDefault());
    }

    public Tag getTag() {
        return mTag;
    }

    /**
     * Writes the tag's changes to the file.
     */
    public void commit() throws CannotWriteException {
        try {
            mFile.commit();
        } catch (final Exception e) {
            throw new CannotWriteException(e.toString());
        }
    }
}
