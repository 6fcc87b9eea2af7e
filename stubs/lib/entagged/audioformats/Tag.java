/*
 * Stand-in for entagged-audioformats' Tag (the entagged library is not served on Maven Central).
 * It reads and sets the fields through jaudiotagger's tag of the file.
 */
package entagged.audioformats;

import org.jaudiotagger.tag.FieldKey;

/**
 * The tag of an {@link AudioFile}: its first values and setters of the common fields. The
 * changes reach the file on {@link AudioFile#commit()}.
 */
public class Tag {

    private final org.jaudiotagger.tag.Tag mTag;

    Tag(final org.jaudiotagger.tag.Tag tag) {
        mTag = tag;
    }

    public String getFirstTitle() {
        return mTag.getFirst(FieldKey.TITLE);
    }

    public String getFirstArtist() {
        return mTag.getFirst(FieldKey.ARTIST);
    }

    public String getFirstAlbum() {
        return mTag.getFirst(FieldKey.ALBUM);
    }

    public String getFirstGenre() {
        return mTag.getFirst(FieldKey.GENRE);
    }

    public String getFirstYear() {
        return mTag.getFirst(FieldKey.YEAR);
    }

    public String getFirstComment() {
        return mTag.getFirst(FieldKey.COMMENT);
    }

    public void setTitle(final String s) {
        set(FieldKey.TITLE, s);
    }

    public void setArtist(final String s) {
        set(FieldKey.ARTIST, s);
    }

    public void setAlbum(final String s) {
        set(FieldKey.ALBUM, s);
    }

    public void setGenre(final String s) {
        set(FieldKey.GENRE, s);
    }

    public void setYear(final String s) {
        set(FieldKey.YEAR, s);
    }

    public void setComment(final String s) {
        set(FieldKey.COMMENT, s);
    }

    /**
     * Sets the field, or removes it for an empty value.
     */
    private void set(final FieldKey key, final String value) {
        try {
            if (value == null || value.length() == 0) {
                mTag.deleteField(key);
            } else {
                mTag.setField(key, value);
            }
        } catch (final Exception e) {
            throw new IllegalArgumentException(key + ": " + e, e);
        }
    }
}
