package app.net;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;

/**
 * Copying and growing of the buffers the channels read into and write from.
 */
public class SslBuffers {

    /**
     * Moves as many bytes from src into dst as fit.
     */
    public static void transferBytes(Object... args) {
        ByteBuffer dst = (ByteBuffer) args[0];
        ByteBuffer src = (ByteBuffer) args[1];
        int count = Math.min(dst.remaining(), src.remaining());
        int limit = src.limit();
        ((Buffer) src).limit(src.position() + count);
        dst.put(src);
        ((Buffer) src).limit(limit);
    }

    /**
     * Grows a buffer in write mode by the engine's application buffer size.
     */
    public static ByteBuffer appendAppData(Object... args) {
        SSLEngine engine = (SSLEngine) args[0];
        ByteBuffer buf = (ByteBuffer) args[1];
        return ensureRemaining(buf, buf.remaining() + engine.getSession().getApplicationBufferSize());
    }

    /**
     * Grows a buffer in write mode by the engine's packet buffer size.
     */
    public static ByteBuffer appendPacketData(Object... args) {
        SSLEngine engine = (SSLEngine) args[0];
        ByteBuffer buf = (ByteBuffer) args[1];
        return ensureRemaining(buf, buf.remaining() + engine.getSession().getPacketBufferSize());
    }

    /**
     * Turns a flipped buffer nothing was taken from back to write mode.
     */
    public static void prepareForWrite(Object... args) {
        ((ByteBuffer) args[0]).compact();
    }

    /**
     * Returns the buffer, or a larger copy of it, with at least the given room left.
     */
    public static ByteBuffer ensureRemaining(Object... args) {
        ByteBuffer buf = (ByteBuffer) args[0];
        int needed = (Integer) args[1];
        if (buf.remaining() >= needed)
            return buf;
        ByteBuffer grown = ByteBuffer.allocate(buf.position() + needed);
        ((Buffer) buf).flip();
        grown.put(buf);
        return grown;
    }
}
