package app.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Comparator;

/**
 * Orders IPv4 addresses before all others, keeping the order within each group.
 */
public class Inet4FirstComparator implements Comparator<InetAddress> {
    public final DnsResolver resolver;

    public Inet4FirstComparator(DnsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public int compare(InetAddress a, InetAddress b) {
        return (a instanceof Inet4Address ? 0 : 1) - (b instanceof Inet4Address ? 0 : 1);
    }
}
