/*
 * Runnable that captures a connection, an int code and a callback, and when run passes them to
 * ChannelConnection.dispatchClose.
 */
package app.net;

public class DeferredCall implements Runnable {

    public final ChannelConnection owner;
    public final int code;
    public final ResultCallback callback;

    public DeferredCall(ChannelConnection owner, int code, ResultCallback callback) {
        this.owner = owner;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The array carries owner, code and callback in that order; all three are final, so the
        // values fixed at construction are used.
        ChannelConnection.dispatchClose(new Object[]{this.owner, this.code, this.callback});

    }

}
