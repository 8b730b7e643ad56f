/*
 * Reads the session from its LookupCallback; unless that session is already closed, logs at INFO
 * through SecureChannel.log and fails it with an UnknownHostException built from
 * DnsResolver.hostError and close code 7.
 */
package app.net;

import java.net.UnknownHostException;
import java.util.logging.Level;

/**
 * Logs a failed host look-up and fails its session.
 */
public class ConnectionLogTask implements Runnable {
    public final LookupCallback callback;

    public ConnectionLogTask(LookupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SocketConnection session = callback.session;
        // A session closed in the meantime is left alone, without a log line.
        if (SocketConnection.isClosed(new Object[]{session}))
            return;
        SocketConnection.logAt(new Object[]{session, SecureChannel.log, Level.INFO, "session look-up failed", new Object[0]});
        SocketConnection.failWith(new Object[]{session, new UnknownHostException(DnsResolver.hostError), 7});
    }
}
