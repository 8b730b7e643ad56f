/*
 * An IOException that carries only its message.
 */
package app.net;

import java.io.IOException;

public class TransportIOException extends IOException {

    public TransportIOException(String message, int flags) {
        super(message);
    }
}
