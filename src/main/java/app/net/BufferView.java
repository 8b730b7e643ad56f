/*
 * Adapts a ByteBuffer to the Response accessors, where each method casts its positional Object
 * arguments. The getters use absolute indexed reads, so they leave position and limit alone.
 * putBytes, slice and putFromBuffer move position and limit. copyFrom slices another Response and
 * passes the slice to putFromBuffer.
 */
package app.net;

import java.nio.ByteBuffer;

public class BufferView extends Response {
    public static final boolean assertionsDisabled;

    /**
     * Shared by every accessor; resetBuffer puts it back to position 0 and limit capacity.
     */
    public ByteBuffer buffer;

    static {
        assertionsDisabled = true;
    }

    @Override
    public boolean isHeapBuffer(Object...args) {
        return !this.buffer.isDirect();
    }

    @Override
    public byte getByte(Object...args) {
        // Absolute get at index o, so reads never disturb an in-progress position or limit.
        int o = (int) args[0];
        return this.buffer.get(o);
    }

    @Override
    public short getShort(Object...args) {
        int o = (int) args[0];
        return this.buffer.getShort(o);
    }

    @Override
    public int getInt(Object...args) {
        int o = (int) args[0];
        return this.buffer.getInt(o);
    }

    @Override
    public long getLong(Object...args) {
        int o = (int) args[0];
        return this.buffer.getLong(o);
    }

    @Override
    public void copyFrom(Object...args) {
        final int off = (int) args[0];
        final Response other = (Response) args[1];
        final int otherOff = (int) args[2];
        final int len = (int) args[3];

        // The slice holds exactly len bytes of the other Response, which putFromBuffer requires.
        ByteBuffer srcBuf = other.slice(otherOff, len);
      
        putFromBuffer(off, srcBuf, len);
    }

    @Override
    public void putBytes(Object...args) {
        final int off = (int) args[0];
        final byte[] source = (byte[]) args[1];
        final int srcOff = (int) args[2];
        final int srcLen = (int) args[3];

        try {
            this.buffer.position(off);
            this.buffer.put(source, srcOff, srcLen);

        }
        finally {
            // Runs even if put throws, so the next caller sees the full buffer.
            resetBuffer();
        }
    }

    @Override
    public ByteBuffer slice(Object...args) {
        final int off = (int) args[0];
        final int len = (int) args[1];

        try {
            this.buffer.position(off);
            // For off 4 and len 8, position 4 and limit 12 make slice() share bytes 4 through 11
            // without copying.
            this.buffer.limit(off + len);

            return this.buffer.slice();
        }
        finally {
            resetBuffer();
        }
    }

    protected BufferView() {
        super(null, 0, 0);
    }

    @Override
    public void putFromBuffer(Object...args) {
        final int off = (int) args[0];
        final ByteBuffer srcBuf = (ByteBuffer) args[1];
        final int len = (int) args[2];
        int state = Settings.state;

        if (!assertionsDisabled && len > srcBuf.remaining()) {
            throw new AssertionError();
        }

        if (srcBuf.hasArray()) {
            byte[] srcArr = srcBuf.array();
            // Position is relative to the buffer, so arrayOffset is added: position 3 with
            // arrayOffset 10 starts at array index 13.
            int srcOff = srcBuf.position() + srcBuf.arrayOffset();

            putBytes(off, srcArr, srcOff, len);

            // putBytes reads the array directly, so srcBuf's position is advanced here to mark len
            // bytes consumed.
            srcBuf.position(srcBuf.position() + len);

            if (state == 0) {
                return;
            }

            ++ChannelConnection.bytesCopied;
        }

        // The source limit is saved so the finally block can restore it after the narrowed put.
        final int sLim = srcBuf.limit();

        try {
            // copy only len bytes from the source
            srcBuf.limit(srcBuf.position() + len);

            this.buffer.position(off);

            this.buffer.put(srcBuf);
        }
        finally {
            srcBuf.limit(sLim);
        }
    }

    public final void resetBuffer(Object...args) {
        this.buffer.position(0);
        this.buffer.limit(capacity);
    }

}
