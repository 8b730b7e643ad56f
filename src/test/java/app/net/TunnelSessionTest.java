/*
 * Tests SocketConnection, which joins a local TCP socket to a stream of a SecureChannel. Two
 * channels over loopback are run by a SelectorLoop on a daemon thread. open() starts a stream from
 * far to near and pairs the accepted stream with a socket taken from listener. The far side writes
 * frames (4-byte length, type byte, zero byte, payload) and reads what the session sends back. The
 * tests cover data both ways after a name frame, a peer close code, failure code 7 for an
 * unexpected frame, a bad name or a cut-off frame, several frames in one write, and one failed
 * session leaving another working.
 */
package app.net;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TunnelSessionTest {

    SelectorLoop loop;
    SecureChannel far, near;
    ServerSocketChannel listener;

    @Before
    public void connect() throws Exception {
        AudioConfig cfg = new AudioConfig();
        // A 1024-byte buffer matches the size write assembles a stream write in.
        cfg.bufferSize = 1024;
        ServerSocketChannel ss = ServerSocketChannel.open().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        SocketChannel c = SocketChannel.open(ss.getLocalAddress());
        SocketChannel s = ss.accept();
        ss.close();
        loop = new SelectorLoop(10);
        c.configureBlocking(false);
        s.configureBlocking(false);
        far = SecureChannel.create(new Object[]{cfg, loop, c, null});
        near = new SecureChannel(cfg, loop, s, false, null);
        // The thread ends only when stop fails the loop; as a daemon it cannot keep the JVM
        // running.
        Thread t = new Thread(() -> {
            try {
                loop.runLoop(new Object[0]);
            } catch (Throwable e) {
            }
        });
        t.setDaemon(true);
        t.start();
        // Local client sockets connect here, and each accepted end becomes the socket side of a
        // session.
        listener = ServerSocketChannel.open().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    @After
    public void stop() throws Exception {
        listener.close();
        // Failing the loop ends runLoop on its thread.
        loop.fail(new Object[]{new Exception("stop")});
    }

    ChannelConnection farStream;
    SocketConnection session;
    Socket local;

    /** A session for a local client socket on a new stream; farStream is the stream's far end. */
    void open() throws Exception {
        // MultiplexedStreamsTest.Result is used as a blocking holder for one callback result.
        MultiplexedStreamsTest.Result accepted = new MultiplexedStreamsTest.Result(), opened = new MultiplexedStreamsTest.Result();
        near.startSession(new Object[]{accepted});
        far.openStream(new Object[]{opened});
        farStream = (ChannelConnection) opened.take();
        // The connection completes through the listener's backlog, so the accept in the session
        // line returns at once.
        local = new Socket(InetAddress.getLoopbackAddress(), listener.socket().getLocalPort());
        // Reads in the tests fail after 3 s instead of hanging.
        local.setSoTimeout(3000);
        session = new SocketConnection(listener.accept(), (ChannelConnection) accepted.take());
    }

    static byte[] frame(int type, byte[] payload) {
        // ByteBuffer is big-endian by default; for "one" with type 2 this is 00 00 00 03 02 00
        // followed by the three letters, 9 bytes in all.
        return ByteBuffer.allocate(6 + payload.length).putInt(payload.length).put((byte) type).put((byte) 0).put(payload).array();
    }

    static byte[] nameFrame(String host) {
        byte[] name = host.getBytes(StandardCharsets.US_ASCII);
        // Type 1 with payload: byte 1, 2-byte name length, ASCII name; "localhost" gives a 12-byte
        // payload and an 18-byte frame.
        return frame(1, ByteBuffer.allocate(3 + name.length).put((byte) 1).putShort((short) name.length).put(name).array());
    }

    /** One stream write of the given bytes from the far end. */
    void write(byte[]... parts) throws Exception {
        // All parts together must fit in 1024 bytes, or put throws BufferOverflowException.
        ByteBuffer b = ByteBuffer.allocate(1024);
        for (byte[] part : parts)
            b.put(part);
        MultiplexedStreamsTest.Result written = new MultiplexedStreamsTest.Result();
        // flip sets the limit at the bytes put, so only those are written.
        farStream.write(new Object[]{b.flip(), written});
        // A completed write reports a byte[]; a failure would be some other object.
        assertTrue(written.take() instanceof byte[]);
    }

    void send(int type, byte[] payload) throws Exception {
        write(frame(type, payload));
    }

    void sendName(String host) throws Exception {
        write(nameFrame(host));
    }

    static String localRead(Socket local, int n) throws Exception {
        byte[] got = new byte[n];
        // readFully blocks until n bytes arrive, or the socket timeout fires.
        new DataInputStream(local.getInputStream()).readFully(got);
        return new String(got, StandardCharsets.US_ASCII);
    }

    Object farRead() throws Exception {
        MultiplexedStreamsTest.Result r = new MultiplexedStreamsTest.Result();
        farStream.read(new Object[]{r});
        // Returns what the read callback got: a byte[] of data or a failure object.
        return r.take();
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void carriesBytesBothWays() throws Exception {
        open();
        // The name frame comes first; data frames are taken only after it.
        sendName("localhost");
        String[] down = {"one", "two", "three"};
        for (String m : down)
            send(2, ascii(m));
        // 3 + 3 + 5 = 11 bytes; the local socket keeps no message boundaries, so the three
        // payloads arrive joined.
        assertEquals("onetwothree", localRead(local, 11));
        // The session's address comes from resolving the name.
        assertTrue(session.address.isLoopbackAddress());

        for (String m : new String[]{"alpha", "beta", "gamma"}) {
            local.getOutputStream().write(ascii(m));
            // Each local write comes back to the far end as one frame that FrameParser reads into
            // a BufferPacket.
            BufferPacket p = (BufferPacket) FrameParser.readFrame(new Object[]{ByteBuffer.wrap((byte[]) farRead())});
            assertEquals(m, StandardCharsets.US_ASCII.decode(p.buffer).toString());
        }
    }

    @Test
    public void peerCloseCodeClosesSession() throws Exception {
        open();
        farStream.close(new Object[]{5});
        // -1 is end of stream: the far close shut the local socket.
        assertEquals(-1, local.getInputStream().read());
        assertTrue(session.closed);
        assertEquals(5, session.code);
    }

    @Test
    public void otherFrameOnDataPathFailsWith7() throws Exception {
        open();
        // before the name a session frame is kept, after it only data is taken
        send(4, ByteBuffer.allocate(6).putShort((short) 3).putInt(9).array());
        sendName("localhost");
        // Type 6 after the name is a frame other than data, so the far end reads a TaggedIOError
        // with code 7.
        send(6, new byte[8]);
        Object failure = farRead();
        assertEquals(7, ((TaggedIOError) failure).code);
        assertEquals(7, session.code);
        // The type-4 frame sent before the name is kept as a Settings.
        assertTrue(session.frames.get(0) instanceof Settings);

        // a name that does not resolve fails the session as well
        open();
        sendName("no-such-host.invalid");
        assertEquals(7, ((TaggedIOError) farRead()).code);
        assertTrue(session.failure instanceof java.net.UnknownHostException);
    }

    @Test
    public void framesInOneStreamReadAllTakeEffectInOrder() throws Exception {
        open();
        // Waiting until the session has a read pending lets one stream read take all three frames
        // at once.
        while (session.stream.readCallback == null)
            Thread.sleep(5);
        // 18 + 8 + 8 = 34 bytes in one write; both data payloads must reach the socket in order.
        write(nameFrame("localhost"), frame(2, ascii("QR")), frame(2, ascii("ST")));
        assertEquals("QRST", localRead(local, 4));
        local.getOutputStream().write(ascii("QRST"));
        BufferPacket echo = (BufferPacket) FrameParser.readFrame(new Object[]{ByteBuffer.wrap((byte[]) farRead())});
        assertEquals("QRST", StandardCharsets.US_ASCII.decode(echo.buffer).toString());
    }

    @Test
    public void truncatedFrameFailsItsSessionAndTheLoopGoesOn() throws Exception {
        open();
        sendName("localhost");
        // The first session's ends are kept to check it after the second one fails.
        ChannelConnection first = farStream;
        Socket firstLocal = local;
        open();
        // the header says 20 bytes, 5 follow
        write(ByteBuffer.allocate(11).putInt(20).put((byte) 2).put((byte) 0).put(new byte[5]).array());
        assertEquals(7, ((TaggedIOError) farRead()).code);
        assertEquals(7, session.code);
        // Switching back to the first stream checks that its session and the loop still work.
        farStream = first;
        send(2, ascii("still"));
        assertEquals("still", localRead(firstLocal, 5));
    }
}
