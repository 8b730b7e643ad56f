package app.net;

import java.nio.ByteBuffer;

/**
 * A session frame with one flag and an opaque payload.
 */
public class BinaryFrame implements VersionProvider {
    public final boolean flag;
    public final ByteBuffer payload;

    public BinaryFrame(boolean flag, ByteBuffer payload) {
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public byte getVersion(Object[] args) {
        return 6;
    }
}
