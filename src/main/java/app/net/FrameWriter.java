package app.net;

import java.nio.ByteBuffer;

/**
 * Sends what a session read from its socket down its stream as type-2 frames.
 */
public class FrameWriter {
    // frame length (int), type and flags
    public static final int HEADER_SIZE = 6;

    public final SocketConnection session;
    public final ResultCallback errorHandler;

    public FrameWriter(SocketConnection session, ResultCallback errorHandler) {
        this.session = session;
        this.errorHandler = errorHandler;
    }

    public static ResultCallback getErrorHandler(Object[] args) {
        return ((FrameWriter) args[0]).errorHandler;
    }

    public static void sendFrame(Object[] args) {
        FrameWriter writer = (FrameWriter) args[0];
        ChannelConnection connection = (ChannelConnection) args[1];
        flushTo(new Object[]{writer, writer.session.readBuffer, connection});
    }

    /**
     * Fills the header room at the start of the buffer and writes header and
     * bytes in one stream write; ReadHandler2 runs when it is done.
     */
    public static void flushTo(Object[] args) {
        FrameWriter writer = (FrameWriter) args[0];
        ByteBuffer message = (ByteBuffer) args[1];
        ChannelConnection connection = (ChannelConnection) args[2];
        message.putInt(0, message.position() - HEADER_SIZE);
        message.put(4, (byte) 2);
        message.put(5, (byte) 0);
        message.flip();
        connection.write(new Object[]{message, new ReadHandler2(writer.session)});
    }
}
