/*
 * Gives the looked-up address to the callback's session and starts reading, unless the session is
 * already closed. The address is stored before logging, which prints it, and before read interest
 * is enabled.
 */
package app.net;

import java.net.InetAddress;
import java.nio.channels.SelectionKey;
import java.util.logging.Level;

/**
 * Gives a session the address its host name resolved to and joins its socket
 * to the stream.
 */
public class AddressUpdateTask implements Runnable {
    public final LookupCallback callback;
    public final InetAddress[] addresses;

    public AddressUpdateTask(LookupCallback callback, InetAddress[] addresses) {
        this.callback = callback;
        this.addresses = addresses;
    }

    @Override
    public void run() {
        SocketConnection session = callback.session;
        if (SocketConnection.isClosed(new Object[]{session}))
            return;
        // Only the first address is used, so the array needs at least one entry.
        session.address = addresses[0];
        SocketConnection.logAt(new Object[]{session, SecureChannel.log, Level.FINE, "session address {0}", new Object[]{session.address}});
        SelectionKey key = SocketConnection.getSelectionKey(new Object[]{session});
        // OR keeps the key's existing interest bits and adds OP_READ.
        key.interestOps(key.interestOps() | SelectionKey.OP_READ);
        session.readStream();
    }
}
