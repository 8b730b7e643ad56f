package app.net;

import java.io.IOException;

/**
 * IOException subclass with a message; the flags argument is not kept.
 */
public class StreamError extends IOException {

    public StreamError(String message) {
        super(message);
    }

    public StreamError(String message, int flags) {
        super(message);
    }
}
