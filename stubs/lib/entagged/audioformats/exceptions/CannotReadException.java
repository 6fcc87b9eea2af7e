/*
 * Stand-in for entagged-audioformats' CannotReadException (the entagged library is not served on
 * Maven Central): thrown when a file or its tag cannot be read.
 */
package entagged.audioformats.exceptions;

public class CannotReadException extends Exception {

    public CannotReadException(final String message) {
        super(message);
    }
}
