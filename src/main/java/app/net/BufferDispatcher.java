package app.net;

import java.nio.ByteBuffer;

/**
 * Handler bound to one FrameWriter. process unpacks the ByteBuffer in args[0] and the
 * ChannelConnection in args[1], then calls dispatch. dispatch hands this handler's FrameWriter and
 * the connection to FrameWriter.sendFrame.
 */
public class BufferDispatcher extends AbstractHandler {
    public final FrameWriter handler;

    public BufferDispatcher(FrameWriter handler) {
        super(handler);
        this.handler = handler;
    }

    public void dispatch(Object[] args) {
        // Only args[1] is read here, and it must be a ChannelConnection or the cast throws
        // ClassCastException.
        ChannelConnection connection = (ChannelConnection) args[1];

        FrameWriter.sendFrame(new Object[]{this.handler, connection});
    }

    @Override
    public void process(Object[] args) throws Throwable {
        ByteBuffer buffer = (ByteBuffer) args[0];
        ChannelConnection connection = (ChannelConnection) args[1];

        dispatch(new Object[]{buffer, connection});

    }
}
