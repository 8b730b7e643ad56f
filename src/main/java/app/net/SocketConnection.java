package app.net;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A tunnel session: one local TCP socket carried over one stream.
 *
 * Until the peer names its host (a type-1 frame) the stream is read by
 * FrameHandler. Once the name is resolved the session has its address and
 * joins the socket to the stream: socket bytes go out as type-2 frames through
 * FrameWriter, type-2 frames read by ChannelWriter go to the socket.
 */
public class SocketConnection implements Callback2 {
    public final SocketChannel socket;
    public final ChannelConnection stream;
    public final ChannelRegistrar loop;
    // bytes read from the socket, after room for the frame header
    public final ByteBuffer readBuffer;
    // bytes waiting to be written to the socket
    public final ByteBuffer writeBuffer;
    public final FrameWriter writer;
    public final FrameHandler frameHandler;
    public final ChannelWriter dataHandler;
    // frames the session takes no action on
    public final ArrayList frames = new ArrayList();
    public SelectionKey key;
    public InetAddress address;
    public long readTime;
    public long writeTime;
    public boolean closed;
    public int code;
    public Throwable failure;

    public SocketConnection(SocketChannel socket, ChannelConnection stream) throws IOException {
        this.socket = socket;
        this.stream = stream;
        this.loop = stream.manager.reactor;
        this.readBuffer = ByteBuffer.allocate(stream.manager.config.bufferSize);
        this.writeBuffer = ByteBuffer.allocate(stream.manager.config.bufferSize);
        this.writer = new FrameWriter(this, new ReadHandler2(this));
        this.frameHandler = new FrameHandler(this);
        this.dataHandler = new ChannelWriter(this);
        socket.configureBlocking(false);
        loop.execute(new Object[]{(Runnable) this::start});
    }

    /**
     * Registers the socket on the loop (no interest yet) and starts reading the stream.
     */
    public void start() {
        try {
            key = loop.register(new Object[]{socket, 0, this});
        } catch (ClosedChannelException e) {
            failWith(new Object[]{this, e, 7});
            return;
        }
        readStream();
    }

    /**
     * Waits for the next frame: session frames until the address is known, data after.
     */
    public void readStream() {
        if (closed)
            return;
        stream.read(new Object[]{address == null ? frameHandler : dataHandler});
    }

    @Override
    public void onSelected(Object[] args) {
        SelectionKey key = (SelectionKey) args[0];
        try {
            if (!closed && key.isReadable())
                readSocket();
            if (!closed && key.isWritable())
                writeSocket();
        } catch (IOException e) {
            failWith(new Object[]{this, e, 7});
        }
    }

    public void readSocket() throws IOException {
        if (readBuffer.position() < FrameWriter.HEADER_SIZE)
            readBuffer.position(FrameWriter.HEADER_SIZE);
        int count = socket.read(readBuffer);
        if (count < 0) {
            closeWithCode(new Object[]{this, 0});
            return;
        }
        if (count == 0)
            return;
        // no more reads until the stream took these bytes (ReadHandler2)
        key.interestOps(key.interestOps() & ~SelectionKey.OP_READ);
        new BufferDispatcher(writer).onSuccess(new Object[]{readBuffer, stream});
    }

    public void writeSocket() throws IOException {
        writeBuffer.flip();
        socket.write(writeBuffer);
        writeBuffer.compact();
        if (writeBuffer.position() > 0)
            return;
        key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
        readStream();
    }

    /**
     * Acts on a session frame read from the stream.
     */
    public static void onMessage(Object[] args) {
        SocketConnection session = (SocketConnection) args[0];
        VersionProvider frame = (VersionProvider) args[1];
        if (session.closed)
            return;
        int type = frame.getVersion(new Object[0]);
        if (type == 2) {
            session.writeBuffer.put(((BufferPacket) frame).buffer);
            session.writeTime = System.currentTimeMillis();
            session.key.interestOps(session.key.interestOps() | SelectionKey.OP_WRITE);
            return;
        }
        if (type == 1 && ((FlaggedItem) frame).label != null && session.address == null) {
            // the host name: reading goes on once AddressUpdateTask has the address
            DnsResolver.getInstance(new Object[0]).lookupAsync(new Object[]{((FlaggedItem) frame).label, new LookupCallback(session)});
            return;
        }
        logAt(new Object[]{session, SecureChannel.log, Level.FINE, "session frame {0} kept", new Object[]{type}});
        session.frames.add(frame);
        session.readStream();
    }

    /**
     * Closes the session, its socket and its stream with the given code.
     */
    public static void closeWithCode(Object[] args) {
        SocketConnection session = (SocketConnection) args[0];
        int code = (Integer) args[1];
        if (session.closed)
            return;
        session.closed = true;
        session.code = code;
        if (session.key != null)
            session.key.cancel();
        try {
            session.socket.close();
        } catch (IOException e) {
        }
        session.stream.close(new Object[]{code});
    }

    public static void failWith(Object[] args) {
        SocketConnection session = (SocketConnection) args[0];
        Throwable t = (Throwable) args[1];
        int code = (Integer) args[2];
        if (session.closed)
            return;
        session.failure = t;
        logAt(new Object[]{session, SecureChannel.log, Level.FINE, "session failed: {0}", new Object[]{t}});
        closeWithCode(new Object[]{session, code});
    }

    public static boolean isClosed(Object[] args) {
        return ((SocketConnection) args[0]).closed;
    }

    public static void setReadTime(Object[] args) {
        ((SocketConnection) args[0]).readTime = (Long) args[1];
    }

    public static void setWriteTime(Object[] args) {
        ((SocketConnection) args[0]).writeTime = (Long) args[1];
    }

    public static SelectionKey getSelectionKey(Object[] args) {
        return ((SocketConnection) args[0]).key;
    }

    public static ByteBuffer getWriteBuffer(Object[] args) {
        return ((SocketConnection) args[0]).writeBuffer;
    }

    public static InetAddress getAddress(Object[] args) {
        return ((SocketConnection) args[0]).address;
    }

    /**
     * Runs a task on the session's loop.
     */
    public static void postTask(Object[] args) {
        SocketConnection session = (SocketConnection) args[0];
        Runnable task = (Runnable) args[1];
        try {
            session.loop.execute(new Object[]{task});
        } catch (ClosedChannelException e) {
            // the loop is gone, nothing is left to run the task
        }
    }

    public static void logAt(Object[] args) {
        Logger logger = (Logger) args[1];
        Level level = (Level) args[2];
        String message = (String) args[3];
        Object[] params = (Object[]) args[4];
        logger.log(level, message, params);
    }
}
