/*
 * Frame holding a stream-data buffer and a flags byte; getVersion returns 2, where BinaryFrame
 * returns 6.
 */
package app.net;

import java.nio.ByteBuffer;

/**
 * A session frame carrying stream data.
 */
public class BufferPacket implements VersionProvider {
    public final ByteBuffer buffer;
    public final byte flags;

    public BufferPacket(ByteBuffer buffer, byte flags) {
        this.buffer = buffer;
        this.flags = flags;
    }

    @Override
    public byte getVersion(Object[] args) {
        return 2;
    }
}
