/*
 * Checked I/O exception built from a message alone.
 */
package app.net;

import java.io.IOException;

public class ChunkedEncodingException extends IOException {

    public ChunkedEncodingException(String message, int flags) {
        super(message);
    }
}
