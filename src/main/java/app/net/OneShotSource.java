/*
 * Hands out one Response at most once: execute returns the stored response on its first call and
 * null after that. close drops the response and marks the source spent. The byte-array
 * constructors check the array against null and wrap the given range with Response.fromBytes
 * before delegating.
 */
package app.net;

public class OneShotSource implements Exchange {
    public static final String marker;
    public static int instances;
    public Response source;
    public boolean closed;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key = i % 7;
            chars[i] = (char) (chars[i] ^ (key == 0 ? 46 : key == 1 ? 86 : key == 2 ? 1 : key == 3 ? 30 : key == 4 ? 106 : key == 5 ? 44 : 63));
            i++;
        }
        marker = StringUtils.toInternedString(chars);
    }

    public OneShotSource(byte[] buf) {
        this(buf, 0, buf.length);
    }

    public OneShotSource(byte[] buf, int offset, int length) {
        this(Response.fromBytes(new Object[]{(byte[]) NullChecks.checkNotNull(buf, marker), Integer.valueOf(offset), Integer.valueOf(length)}));
    }

    public OneShotSource(Response toEncode) {
        int flag = OneShotSource.instances;
        this.source = toEncode;
        if (toEncode == null) {
            this.closed = true;
            if (flag == 0) {
                return;
            }
        }
        this.closed = false;
    }

    @Override
    public Response execute(Object[] toArgs) {
        if (this.closed) {
            return null;
        }
        // Set before returning, so a second call yields null even though source is still held.
        this.closed = true;
        return this.source;
    }

    @Override
    public void close() {
        this.source = null;
        this.closed = true;
    }
}
