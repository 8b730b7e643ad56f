/*
 * A runnable example that opens a loopback TCP pair, wraps each end in a SecureChannel driven by
 * one SelectorLoop on a background thread, and opens two streams between them. Over two rounds,
 * each stream carries a message from client to server and a reply back, and each side prints what
 * it reads. Waiter turns the asynchronous callbacks into blocking calls through a queue, and send
 * and receive both wait on one. It ends by closing the client streams and failing the loop, which
 * stops the loop thread.
 */
package app.net;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

/**
 * Two endpoints over loopback exchange a few messages on two streams of one TCP connection.
 */
public class StreamsExample {

    /** Hands what a callback gets (a stream, the text read, or a failure) to the waiting thread. */
    static class Waiter implements ResultCallback {
        /**
         * Callbacks run on the loop thread and get is called on the main thread; the queue passes
         * results between them.
         */
        final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();

        public void onSuccess(Object[] args) {
            Object value = args[0];
            // Decoding consumes the buffer, so it is turned into text once, here.
            if (value instanceof ByteBuffer)
                value = StandardCharsets.UTF_8.decode((ByteBuffer) value).toString();
            // LinkedBlockingQueue rejects null, so a result of null is queued as "".
            results.add(value == null ? "" : value);
        }

        public void onFailure(Object[] args) {
            results.add(args[0]);
        }

        Object get() throws Throwable {
            // Blocks until a callback arrives; a queued failure is rethrown to the caller.
            Object value = results.take();
            if (value instanceof Throwable)
                throw (Throwable) value;
            return value;
        }
    }

    static void send(ChannelConnection stream, String text) throws Throwable {
        Waiter done = new Waiter();
        stream.write(ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), done);
        // Waiting for the write to complete keeps each send done before the next step starts.
        done.get();
    }

    static String receive(ChannelConnection stream) throws Throwable {
        Waiter data = new Waiter();
        stream.read(data);
        return (String) data.get();
    }

    public static void main(String[] args) throws Throwable {
        SecureChannel.log.setLevel(Level.WARNING);
        // Port 0 lets the system choose a free port.
        ServerSocketChannel listener = ServerSocketChannel.open().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        SocketChannel clientSocket = SocketChannel.open(listener.getLocalAddress());
        SocketChannel serverSocket = listener.accept();
        // Only one connection is needed, so the listener is closed after the single accept.
        listener.close();
        // A Selector accepts only non-blocking channels, so both ends switch before they are
        // wrapped.
        clientSocket.configureBlocking(false);
        serverSocket.configureBlocking(false);

        // both endpoints share one selector loop here; each could as well have its own
        SelectorLoop loop = new SelectorLoop(100);
        AudioConfig config = new AudioConfig();
        SecureChannel client = SecureChannel.create(new Object[]{config, loop, clientSocket, null});
        SecureChannel server = new SecureChannel(config, loop, serverSocket, false, null);
        // runLoop ends by throwing once the loop is failed, so the throwable is dropped and the
        // thread exits.
        Thread loopThread = new Thread(() -> {
            try {
                loop.runLoop(new Object[0]);
            }
            catch (Throwable stopped) {
            }
        });
        loopThread.start();

        ChannelConnection[] clientStreams = new ChannelConnection[2], serverStreams = new ChannelConnection[2];
        for (int i = 0; i < 2; i++) {
            Waiter opened = new Waiter(), accepted = new Waiter();
            server.startSession(new Object[]{accepted});
            client.openStream(new Object[]{opened});
            // The two waits pair the i-th client stream with the i-th stream accepted by the
            // server.
            clientStreams[i] = (ChannelConnection) opened.get();
            serverStreams[i] = (ChannelConnection) accepted.get();
        }
        // Send then receive on each stream keeps strict alternation: 2 rounds × 2 streams gives 8
        // printed lines.
        for (int round = 1; round <= 2; round++) {
            for (int i = 0; i < 2; i++) {
                send(clientStreams[i], "hello #" + round);
                System.out.println("server, stream " + serverStreams[i].id + ": " + receive(serverStreams[i]));
                send(serverStreams[i], "reply #" + round);
                System.out.println("client, stream " + clientStreams[i].id + ": " + receive(clientStreams[i]));
            }
        }
        for (ChannelConnection stream : clientStreams)
            stream.close(0);
        // Failing the loop ends runLoop; join waits for the loop thread to finish.
        loop.fail(new Object[]{new Exception("done")});
        loopThread.join();
    }
}
