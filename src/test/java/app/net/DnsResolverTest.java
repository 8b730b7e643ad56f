/*
 * Tests DnsResolver's shared instance against the system resolver. resolveAll on localhost gives
 * loopback addresses with all IPv4 ones first. Its comparator sorts a mixed array with IPv4 ahead
 * of other families. lookupAsync reports either a found address array or an UnknownHostException
 * to its callback.
 */
package app.net;

import static org.junit.Assert.*;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class DnsResolverTest {

    @Test
    public void resolveAllListsIpv4First() throws Exception {
        DnsResolver resolver = DnsResolver.getInstance(new Object[0]);
        InetAddress[] local = DnsResolver.resolveAll(new Object[]{resolver, "localhost"});
        assertTrue(local.length > 0);
        boolean other = false;
        for (InetAddress a : local) {
            assertTrue(a.isLoopbackAddress());
            // Once a non-IPv4 address has been seen, any later IPv4 address fails the check.
            assertFalse("IPv4 after another family", other && a instanceof Inet4Address);
            other |= !(a instanceof Inet4Address);
        }

        InetAddress v6a = InetAddress.getByName("::1"), v6b = InetAddress.getByName("::2");
        InetAddress v4a = InetAddress.getByName("127.0.0.1"), v4b = InetAddress.getByName("10.0.0.1");
        InetAddress[] mixed = {v6a, v4a, v6b, v4b};
        java.util.Arrays.sort(mixed, resolver.comparator);
        assertArrayEquals(new InetAddress[]{v4a, v4b, v6a, v6b}, mixed);
    }

    static CompletableFuture<Object> lookup(String host) {
        CompletableFuture<Object> result = new CompletableFuture<>();
        // Both callbacks complete the same future with args[0], so the test tells success from
        // failure by that value's type.
        DnsResolver.getInstance(new Object[0]).lookupAsync(new Object[]{host, new ResultCallback() {
            public void onFailure(Object[] args) {
                result.complete(args[0]);
            }

            public void onSuccess(Object[] args) {
                result.complete(args[0]);
            }
        }});
        return result;
    }

    @Test
    public void lookupAsyncReportsToCallback() throws Exception {
        InetAddress[] found = (InetAddress[]) lookup("localhost").get(5, TimeUnit.SECONDS);
        assertTrue(found[0].isLoopbackAddress());
        // .invalid is a reserved top-level domain that never resolves, so the failure path is
        // taken.
        assertTrue(lookup("no-such-host.invalid").get(5, TimeUnit.SECONDS) instanceof UnknownHostException);
    }
}
