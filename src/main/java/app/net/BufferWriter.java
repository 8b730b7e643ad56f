/*
 * Success callback that passes each ByteBuffer and ChannelConnection, together with its owner, to
 * FrameWriter.flushTo. Failures take AbstractHandler's error path.
 */
package app.net;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BufferWriter extends AbstractHandler {

    /**
     * The same object that the constructor also stores as target.
     */
    public final FrameWriter owner;

    public BufferWriter(FrameWriter owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void process(Object[] args) throws Throwable {
        ByteBuffer message = (ByteBuffer) args[0];
        ChannelConnection connection = (ChannelConnection) args[1];
        writeBuffer(new Object[]{message, connection});
    }

    public void writeBuffer(Object[] args) throws IOException {
        ByteBuffer message = (ByteBuffer) args[0];
        ChannelConnection connection = (ChannelConnection) args[1];
        FrameWriter.flushTo(new Object[]{owner, message, connection});
    }
}
