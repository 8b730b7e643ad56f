/*
 * Runs SecureChannel end to end over loopback TCP. The server side is a channel on an accepted
 * socket; the client is either a SecureChannel or a plain Socket writing hand-built frames, and
 * one SelectorLoop on a daemon thread drives them. Callback results go into Result's queue, and
 * the test thread waits up to five seconds for each one. The tests cover stream ids, flow control
 * with credit returned as data is read, close codes, TLS through engines handshaken in memory,
 * pings and idle failure, timeouts, and malformed frames failing the channel. After each test,
 * stop closes the raw socket and fails the loop.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.security.KeyStore;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Test;

public class MultiplexedStreamsTest {

    /** Queues what a callback gets: bytes read, a stream, "done", or the failure. */
    static class Result implements ResultCallback {
        final LinkedBlockingQueue<Object> q = new LinkedBlockingQueue<>();

        public void onSuccess(Object[] a) {
            Object v = a[0];
            // Buffers are drained into a byte array, so ok(byte[].class) accepts both read data
            // and what a completed write reports.
            if (v instanceof ByteBuffer) {
                byte[] d = new byte[((ByteBuffer) v).remaining()];
                ((ByteBuffer) v).get(d);
                v = d;
            }
            // LinkedBlockingQueue refuses null, so a success with no value is queued as done.
            q.add(v == null ? "done" : v);
        }

        public void onFailure(Object[] a) {
            q.add(a[0]);
        }

        Object take() throws Exception {
            // The five-second bound makes a missing callback fail the test instead of hanging it.
            Object v = q.poll(5, TimeUnit.SECONDS);
            assertNotNull("no callback", v);
            return v;
        }

        <T> T ok(Class<T> type) throws Exception {
            Object v = take();
            // A queued Throwable means onFailure ran. ok turns it into a test failure, while take
            // returns it for tests that expect one.
            if (v instanceof Throwable)
                throw new AssertionError(v);
            return type.cast(v);
        }
    }

    SelectorLoop loop;
    SecureChannel client, server;
    Socket raw;
    int socketBuffer;

    @After
    public void stop() throws Exception {
        if (raw != null)
            raw.close();
        try {
            loop.fail(new Object[]{new Exception("stop")});
        }
        catch (ClosedChannelException | NullPointerException e) {
            // the loop already ended, or never started
        }
    }

    static AudioConfig config() {
        AudioConfig cfg = new AudioConfig();
        // Frames of 1024 bytes and a 4096-byte stream window, so four full frames use up the
        // window in the credit test.
        cfg.bufferSize = 1024;
        cfg.streamBufferSize = cfg.streamWindow = 4096;
        return cfg;
    }

    /** A server channel on an accepted socket; the client is a SecureChannel, or a plain socket when raw. */
    void connect(AudioConfig cfg, boolean rawClient, SSLEngine ce, SSLEngine se) throws Exception {
        ServerSocketChannel ss = ServerSocketChannel.open();
        SocketChannel c = null;
        // The buffer sizes are set before bind and connect, since TCP takes its receive window
        // from them when the connection is made.
        if (socketBuffer > 0)
            ss.socket().setReceiveBufferSize(socketBuffer);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        if (rawClient) {
            raw = new Socket(InetAddress.getLoopbackAddress(), ss.socket().getLocalPort());
            raw.setSoTimeout(3000);
        }
        else {
            c = SocketChannel.open();
            if (socketBuffer > 0) {
                c.socket().setReceiveBufferSize(socketBuffer);
                c.socket().setSendBufferSize(socketBuffer);
            }
            c.connect(ss.getLocalAddress());
        }
        // The connection is made while both ends still block; only then are they switched to
        // non-blocking and handed to the loop.
        SocketChannel s = ss.accept();
        ss.close();
        if (socketBuffer > 0)
            s.socket().setSendBufferSize(socketBuffer);
        loop = new SelectorLoop(10);
        if (c != null) {
            c.configureBlocking(false);
            client = SecureChannel.create(new Object[]{cfg, loop, c, ce});
        }
        s.configureBlocking(false);
        server = new SecureChannel(cfg, loop, s, false, se);
        // The loop runs on a daemon thread and anything ending it is swallowed, so a dead loop
        // shows up only as a missing callback.
        Thread t = new Thread(() -> {
            try {
                loop.runLoop(new Object[0]);
            }
            catch (Throwable e) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    ChannelConnection[] openAndAccept() throws Exception {
        Result accepted = new Result(), opened = new Result();
        // The accept is requested before the client opens, so the accept callback receives the
        // stream that open creates.
        server.startSession(new Object[]{accepted});
        client.openStream(new Object[]{opened});
        // Index 0 is the client's end and index 1 the server's.
        return new ChannelConnection[]{opened.ok(ChannelConnection.class), accepted.ok(ChannelConnection.class)};
    }

    static byte[] readFully(ChannelConnection c, int n) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A read may bring fewer bytes than asked, so reads repeat until n bytes are collected.
        while (out.size() < n) {
            Result r = new Result();
            c.read(r);
            out.write(r.ok(byte[].class));
        }
        return out.toByteArray();
    }

    /** Writes data in parts from another thread, each once the one before has completed. */
    static void writeInParts(ChannelConnection c, byte[] data, int part) {
        Result written = new Result();
        new Thread(() -> {
            // Each part waits for the previous write to complete, so only one write is pending at
            // a time; a failure just ends the thread, and the reader's timeout reports it.
            for (int at = 0; at < data.length; at += part) {
                c.write(ByteBuffer.wrap(data, at, Math.min(part, data.length - at)), written);
                try {
                    written.ok(byte[].class);
                }
                catch (Throwable e) {
                    return;
                }
            }
        }).start();
    }

    static byte[] pattern(int n) {
        byte[] data = new byte[n];
        // 251 is not a power of two, so the pattern does not repeat on buffer boundaries and a
        // shifted or duplicated run would not compare equal.
        for (int i = 0; i < n; i++)
            data[i] = (byte) (i * 31 + i / 251);
        return data;
    }

    void exchange() throws Exception {
        ChannelConnection[] a = openAndAccept(), b = openAndAccept();
        // The client's first two streams get ids 3 and 5, and the accepting side sees the same
        // ids.
        assertEquals(3, a[0].id);
        assertEquals(a[0].id, a[1].id);
        assertEquals(5, b[1].id);
        // three writes, each over a frame and together over the window, go out as credit comes back
        byte[] data = pattern(15000);
        // 15000 bytes go in 5000-byte parts: each part exceeds the 1024-byte frame and all three
        // exceed the 4096 window, so the writer can finish only as the reader's reads return
        // credit.
        writeInParts(a[0], data, 5000);
        assertArrayEquals(data, readFully(a[1], data.length));
        b[1].write(ByteBuffer.wrap("reply".getBytes()), new Result());
        assertEquals("reply", new String(readFully(b[0], 5)));
        // a close with a code fails the peer's pending read with that code
        Result pending = new Result();
        a[1].read(pending);
        a[0].close(7);
        Object failure = pending.take();
        // String.valueOf puts whatever did arrive into the failure message.
        assertTrue(String.valueOf(failure), failure instanceof TaggedIOError);
        assertEquals(7, ((TaggedIOError) failure).code);
    }

    @Test
    public void plainStreamsCarryDataBothWaysAndClose() throws Exception {
        connect(config(), false, null, null);
        exchange();
    }

    @Test
    public void tlsStreamsCarryDataBothWaysAndClose() throws Exception {
        File ks = File.createTempFile("streams", ".p12");
        // createTempFile leaves an empty file that keytool would try to load as a keystore;
        // deleting it lets keytool create a new one.
        ks.delete();
        // The running JDK's keytool makes a throwaway EC key and self-signed certificate for
        // localhost. The same store later serves as key store and trust store, so each side trusts
        // the other.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "k",
                "-keyalg", "EC", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", "secret").redirectErrorStream(true).start();
        // Draining the output keeps keytool from blocking on a full pipe before waitFor.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "secret".toCharArray());
        }
        ks.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLEngine ce = ctx.createSSLEngine("localhost", 1), se = ctx.createSSLEngine();
        ce.setUseClientMode(true);
        se.setUseClientMode(false);
        // Both engines finish their handshake here, before the channels are given them.
        handshake(ce, se);
        connect(config(), false, ce, se);
        exchange();
    }

    /** The caller's handshake, done in memory. */
    static void handshake(SSLEngine a, SSLEngine b) throws Exception {
        ByteBuffer ab = ByteBuffer.allocate(1 << 16), ba = ByteBuffer.allocate(1 << 16), app = ByteBuffer.allocate(1 << 16);
        a.beginHandshake();
        b.beginHandshake();
        // Up to 50 rounds, while either engine is still handshaking or bytes wait in either
        // buffer. Each round, a reads what b wrote and b reads what a wrote.
        for (int i = 0; i < 50 && (busy(a) || busy(b) || ab.position() + ba.position() > 0); i++) {
            step(a, ba, ab, app);
            step(b, ab, ba, app);
        }
        assertTrue(!busy(a) && !busy(b));
    }

    static boolean busy(SSLEngine e) {
        return e.getHandshakeStatus() != HandshakeStatus.NOT_HANDSHAKING && e.getHandshakeStatus() != HandshakeStatus.FINISHED;
    }

    static void step(SSLEngine e, ByteBuffer in, ByteBuffer out, ByteBuffer app) throws Exception {
        Runnable task;
        while ((task = e.getDelegatedTask()) != null)
            task.run();
        // Only NEED_WRAP produces handshake bytes, and wrapping an empty source writes them into
        // out.
        if (e.getHandshakeStatus() == HandshakeStatus.NEED_WRAP)
            e.wrap(ByteBuffer.allocate(0), out);
        // flip reads what the peer wrote; compact then keeps any unread bytes and reopens the
        // buffer for more writes.
        in.flip();
        if (in.hasRemaining())
            e.unwrap(in, app);
        in.compact();
    }

    static byte[] frame(int type, int length, int id, byte... payload) {
        // The wire layout is a 1-byte type, a 4-byte length, a 4-byte stream id and then the
        // payload. The length is passed separately, so a frame can claim a length its payload does
        // not have.
        return ByteBuffer.allocate(9 + payload.length).put((byte) type).putInt(length).putInt(id).put(payload).array();
    }

    ChannelConnection[] bigWindowStreams() throws Exception {
        AudioConfig cfg = config();
        // A 16384-byte window lets each write run well past the small socket buffers used below.
        cfg.streamBufferSize = cfg.streamWindow = 16384;
        connect(cfg, false, null, null);
        return openAndAccept();
    }

    @Test
    public void eachWriteGoesOutOnceWhileCreditComesBack() throws Exception {
        // 4096-byte socket buffers make TCP back up under 400000 bytes of 12000-byte writes, so
        // sends go out in pieces, and every piece must be sent exactly once.
        socketBuffer = 4096;
        ChannelConnection[] s = bigWindowStreams();
        byte[] data = pattern(400000);
        writeInParts(s[0], data, 12000);
        assertArrayEquals(data, readFully(s[1], data.length));
    }

    @Test
    public void aWriteOverTheWindowIsPaidBackOnceRead() throws Exception {
        ChannelConnection[] s = bigWindowStreams();
        byte[] data = pattern(300000);
        // One 300000-byte write, far over the 16384 window, finishes only as the reader returns
        // credit; the small write after it checks that the credit count is still right.
        s[0].write(ByteBuffer.wrap(data), new Result());
        assertArrayEquals(data, readFully(s[1], data.length));
        s[0].write(ByteBuffer.wrap("after it".getBytes()), new Result());
        assertEquals("after it", new String(readFully(s[1], 8)));
    }

    @Test
    public void aWriteWaitsWhileNoCreditIsLeft() throws Exception {
        connect(config(), true, null, null);
        Result accepted = new Result(), written = new Result();
        server.startSession(new Object[]{accepted});
        // A type-0 frame with length 0 on stream 5 is what the server accepts as a new stream.
        raw.getOutputStream().write(frame(0, 0, 5));
        ChannelConnection s = accepted.ok(ChannelConnection.class);
        // the whole window goes out, in frames of 1024 bytes
        s.write(ByteBuffer.wrap(pattern(4096)), written);
        written.ok(byte[].class);
        DataInputStream in = new DataInputStream(raw.getInputStream());
        // Four frames, each a 9-byte header and 1024 bytes, use up the 4096 window.
        in.readFully(new byte[4 * (9 + 1024)]);
        // with no credit left, the next write waits for the peer's grant
        s.write(ByteBuffer.wrap("x".getBytes()), written);
        // 300 ms of silence shows the write is being held back.
        raw.setSoTimeout(300);
        assertThrows(SocketTimeoutException.class, () -> in.read());
        // A type-3 frame on stream 5 with the value 1 grants one byte, exactly enough for x.
        raw.getOutputStream().write(frame(3, 4, 5, new byte[]{0, 0, 0, 1}));
        byte[] got = new byte[10];
        in.readFully(got);
        // Ten bytes: a type-2 header with length 1 on stream 5, then x.
        assertArrayEquals(frame(2, 1, 5, (byte) 'x'), got);
    }

    @Test
    public void pingIsAnsweredIdleChannelPingsAndSilentPeerFails() throws Exception {
        AudioConfig cfg = config();
        // The channel pings after 150 ms and fails after 300 ms without hearing from the peer.
        cfg.pingInterval = 150;
        cfg.idleTimeout = 300;
        connect(cfg, true, null, null);
        DataInputStream in = new DataInputStream(raw.getInputStream());
        byte[] got = new byte[10];
        // a ping whose flag byte comes in a later read is still answered
        raw.getOutputStream().write(frame(4, 1, 0));
        Thread.sleep(50);
        raw.getOutputStream().write(0);
        in.readFully(got);
        // The reply to the raw client's ping carries flag byte 1.
        assertArrayEquals(frame(4, 1, 0, (byte) 1), got);
        in.readFully(got);
        // The channel's own idle ping carries flag byte 0; the raw client never answers it, so the
        // idle timeout closes the connection.
        assertArrayEquals(frame(4, 1, 0, (byte) 0), got);
        assertEquals(-1, in.read());
        assertTrue(SecureChannel.getFailure(new Object[]{server}) instanceof ChunkedEncodingException);
    }

    @Test
    public void readAndAcceptTimeoutsFail() throws Exception {
        connect(config(), false, null, null);
        ChannelConnection[] s = openAndAccept();
        Result read = new Result(), accept = new Result();
        // Nothing is sent, so both the 50 ms read and the 50 ms accept end in TimeoutException.
        s[0].readWithTimeout(50, read);
        server.acceptStream(new Object[]{50, accept});
        assertTrue(read.take() instanceof TimeoutException);
        assertTrue(accept.take() instanceof TimeoutException);
    }

    @Test
    public void duplicateOversizedOrTruncatedFramesFailTheChannel() throws Exception {
        // Stream 5 opened twice, a type-2 frame claiming 1 MiB, and a type-1 frame with a single
        // payload byte.
        byte[][] inputs = {
            ByteBuffer.allocate(18).put(frame(0, 0, 5)).put(frame(0, 0, 5)).array(),
            frame(2, 1 << 20, 5),
            frame(1, 1, 5, (byte) 0),
        };
        for (byte[] input : inputs) {
            connect(config(), true, null, null);
            raw.getOutputStream().write(input);
            // The server closes the socket, which the raw client sees as end of stream.
            assertEquals(-1, raw.getInputStream().read());
            assertTrue(SecureChannel.getFailure(new Object[]{server}) instanceof ProtocolException);
            // Called by hand so this loop ends before the next connect replaces loop and raw.
            stop();
        }
    }
}
