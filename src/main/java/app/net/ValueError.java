package app.net;

/**
 * Runtime error whose message constructors pass flags 0 to BaseRuntimeError. The no-argument
 * constructor is the one BigValueError relies on.
 */
public class ValueError extends BaseRuntimeError {
    public ValueError() {
            super();
        }

        public ValueError(String message) {
            super(message, 0);
        }

        public ValueError(String message, int flags) {
            super(message, 0);
        }
}
