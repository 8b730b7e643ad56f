/*
 * An IllegalStateException carrying only a message; the second constructor ignores its int
 * argument.
 */
package app.net;

public class SessionStateException extends IllegalStateException {
    public SessionStateException(String s) {
        super(s);
    }

    public SessionStateException(String s, int i) {
        super(s);
    }

}
