package app.net;

/**
 * IllegalStateException subclass whose flags argument is accepted but not stored.
 */
public class StateError extends IllegalStateException {

    public StateError(String message) {
        super(message);
    }

    public StateError(String message, int flags) {
        super(message);
    }

}
