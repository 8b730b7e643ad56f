/*
 * Unchecked exception built from a message, from a message and a cause, or from a cause alone.
 */
package app.net;

public class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(String message, int flags) {
        super(message);
    }

    public AppRuntimeException(String message, Throwable cause, int flags) {
        super(message, cause);
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }
}
