/*
 * Stand-in for entagged-audioformats' CannotWriteException (the entagged library is not served on
 * Maven Central): thrown when a tag cannot be written to its file.
 */
package entagged.audioformats.exceptions;

public class CannotWriteException extends Exception {

    public CannotWriteException(final String message) {
        super(message);
    }
}
