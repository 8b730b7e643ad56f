package app.net;

/**
 * Subclass of CodedError whose constructors forward the message and pass flags 0.
 */
public class DetailedError extends CodedError {

    public DetailedError(String message) {
        super(message, 0);
    }

    public DetailedError(String message, int flags) {
        super(message, 0);
    }

}
