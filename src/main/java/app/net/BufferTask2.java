/*
 * Holds one read request (owner, target buffer, timeout, result callback) so it can be queued as a
 * Runnable. When run, it hands all four values as one Object array to
 * ChannelConnection.dispatchRead on the running thread.
 */
package app.net;

import java.nio.ByteBuffer;

/**
 * The queued read of a stream.
 */
public class BufferTask2 implements Runnable {
    public final ChannelConnection owner;
    public final ByteBuffer buffer;
    public final int timeout;
    public final ResultCallback callback;

    public BufferTask2(ChannelConnection owner, ByteBuffer buffer, int timeout, ResultCallback callback) {
        this.owner = owner;
        this.buffer = buffer;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    public void run() {
        ChannelConnection.dispatchRead(new Object[]{this.owner, this.buffer, this.timeout, this.callback});
    }
}
