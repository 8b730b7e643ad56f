/*
 * Resolves host names to address arrays sorted by the resolver's comparator. resolveAll and
 * resolveAddresses do this on the caller's thread. lookupAsync and submitLookup do it on a pool
 * thread and report to a ResultCallback. getInstance lazily creates one shared resolver. A lookup
 * that finds no free pool thread fails at once through its callback.
 */
package app.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsResolver {
    public Inet4FirstComparator comparator;

    public final ThreadPoolExecutor executor;

    public static final String hostError;

    public static DnsResolver instance;

    static {
        // Builds the empty-result message by XOR-ing each character with a key character chosen by
        // its position modulo 7.
        char[] characterArray = "".toCharArray();
        int length = characterArray.length;

        int i = 0;
        while (length > i) {
            characterArray[i] ^= ((i % 7) != 0 ? ((i % 7) != 1 ? ((i % 7) != 2 ? ((i % 7) != 3
                    ? ((i % 7) != 4 ? ((i % 7) != 5 ? '3' : 'n') : '%') : '\u0012') : (char)31) : (char)57) : '8');
            i++;
        }

        hostError = StringUtils.toInternedString(characterArray);
    }

    public DnsResolver() {
        super();

        comparator = new Inet4FirstComparator(this);

        // The SynchronousQueue holds no tasks, so when all 20 threads are busy a submit is
        // rejected rather than queued; idle threads, core ones included, exit after 60 seconds.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(2, 20, 60L, TimeUnit.SECONDS,
                new SynchronousQueue());
        poolExecutor.allowCoreThreadTimeOut(true);

        executor = poolExecutor;
    }

    public static synchronized DnsResolver getInstance(Object[] arguments) {
        if (instance == null) instance = new DnsResolver();

        return instance;
    }

    public static InetAddress[] resolveAll(Object[] arguments) throws UnknownHostException {
        DnsResolver dnsResolver = (DnsResolver)arguments[0];
        String host = (String)arguments[1];

        return dnsResolver.resolveAddresses(new Object[] { host });
    }

    public final InetAddress[] resolveAddresses(Object[] arguments) throws UnknownHostException {
        String host = (String)arguments[0];

        InetAddress[] addresses = InetAddress.getAllByName(host);
        // Turns a null or empty result into the same exception type that getAllByName throws for
        // unknown hosts.
        if (addresses == null || addresses.length == 0)
            throw new UnknownHostException(hostError);

        Arrays.sort(addresses, comparator);

        return addresses;
    }

    public final void submitLookup(Object[] arguments) {
        String host = (String)arguments[0];
        ResultCallback resultCallback = (ResultCallback)arguments[1];

        try {
            executor.submit(new DnsLookupTask(this, host, resultCallback));
        }
        catch (RejectedExecutionException rejectedExecutionException) {
            // A rejected submit is reported through the callback, with a null second element,
            // instead of being thrown to the caller.
            resultCallback.onFailure(new Object[] { rejectedExecutionException, null });
        }
    }

    public void lookupAsync(Object[] arguments) {
        String host = (String)arguments[0];
        ResultCallback resultCallback = (ResultCallback)arguments[1];

        submitLookup(new Object[] { host, resultCallback });
    }

}
