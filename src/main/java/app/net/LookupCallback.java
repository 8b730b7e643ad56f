/*
 * Receives the outcome of an address lookup as packed argument arrays and turns it into a task
 * posted to the owning SocketConnection. onSuccess and onFailure unpack their arrays and pass them
 * to reportSuccess and reportFailure. Those build either an AddressUpdateTask carrying the
 * resolved addresses or a ConnectionLogTask.
 */
package app.net;

import java.net.InetAddress;

public class LookupCallback implements ResultCallback {
    public final SocketConnection session;

    public LookupCallback(SocketConnection session) {
        this.session = session;
    }

    @Override
    public void onFailure(Object[] toArgs) {
        Throwable t = (Throwable) toArgs[0];
        Void r = (Void) toArgs[1];
        reportFailure(new Object[]{t, r});
    }

    @Override
    public void onSuccess(Object[] toArgs) {
        InetAddress[] result = (InetAddress[]) toArgs[0];
        Void token = (Void) toArgs[1];
        reportSuccess(new Object[]{result, token});
    }

    public void reportFailure(Object[] toArgs) {
        Throwable t = (Throwable) toArgs[0];
        Void r = (Void) toArgs[1];
        // Only this callback reaches the posted task; the throwable and token are unpacked but not
        // passed on.
        SocketConnection.postTask(new Object[]{this.session, new ConnectionLogTask(this)});
    }

    public void reportSuccess(Object[] toArgs) {
        InetAddress[] addresses = (InetAddress[]) toArgs[0];
        Void token = (Void) toArgs[1];
        SocketConnection.postTask(new Object[]{this.session, new AddressUpdateTask(this, addresses)});
    }
}
