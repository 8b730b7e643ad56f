/*
 * Calls the resolver's resolveAddresses for the host on whatever thread runs the task, then
 * reports exactly once: the address array through onSuccess, or the UnknownHostException through
 * onFailure. The second slot of the callback argument array is null in both cases.
 */
package app.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves a host on the resolver's pool and reports the result to the callback.
 */
public class DnsLookupTask implements Runnable {
    public final DnsResolver resolver;
    public final String host;
    public final ResultCallback callback;

    public DnsLookupTask(DnsResolver resolver, String host, ResultCallback callback) {
        this.resolver = resolver;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        InetAddress[] addresses;
        try {
            addresses = resolver.resolveAddresses(new Object[]{host});
        } catch (UnknownHostException e) {
            callback.onFailure(new Object[]{e, null});
            return;
        }
        callback.onSuccess(new Object[]{addresses, null});
    }
}
