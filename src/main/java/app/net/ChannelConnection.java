package app.net;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

/**
 * Maintains connection state per Stream.
 */
public class ChannelConnection {

    public int id;
    public SecureChannel manager;
    public int bufferSize;

    public int writePriority;
    public ByteBuffer writeBuffer;
    public boolean writeSent;
    public int writeCredit;
    public long writeDeadline;

    public ResultCallback writeCallback;

    public ByteBuffer stagingBuffer;

    public int readCredit;
    public long readDeadline;

    public ByteBuffer readBuffer;

    public ResultCallback readCallback;

    public IOException error;


    public ChannelConnection(int id, SecureChannel manager, int bufferSize) {
        this.id = id;
        this.manager = manager;
        this.bufferSize = bufferSize;


        this.readCredit = bufferSize;
        this.writeCredit = bufferSize;
    }

    /**
     * Runs a queued close on the given connection.
     */
    public static void dispatchClose(Object...args) {
        ChannelConnection conn = (ChannelConnection) args[0];
        int stat = (Integer) args[1];
        ResultCallback closeHandler = (ResultCallback) args[2];

        conn.completeClose(stat, closeHandler);
    }

    /**
     * Runs a queued write on the given connection.
     */
    public static void dispatchWrite(Object...args) {
        ChannelConnection conn = (ChannelConnection) args[0];
        ByteBuffer buffer = (ByteBuffer) args[1];
        int timeout = (Integer) args[2];
        int priority = (Integer) args[3];
        ResultCallback callback = (ResultCallback) args[4];

        conn.startWrite(buffer, timeout, priority, callback);
    }

    /**
     * Runs a queued read on the given connection.
     */
    public static void dispatchRead(Object...args) {
        ChannelConnection conn = (ChannelConnection) args[0];
        ByteBuffer buffer = (ByteBuffer) args[1];
        int timeout = (Integer) args[2];
        ResultCallback callback = (ResultCallback) args[3];

        conn.startRead(buffer, timeout, callback);
    }


    @Override
    public String toString() {
        return "" + strings[1] + this.id + ']';
    }

    public int getId(Object...args) {
        return this.id;
    }


    /**
     * Grants the peer more read credit once the current credit is used up
     * and a read is pending.
     */
    public final void grantReadCredit(Object...args) {
        if (this.readCredit <= 0 && this.readCallback != null) {
            this.manager.sendCredit(new Object[]{this.id, this.bufferSize - this.readCredit});
            this.readCredit = this.bufferSize;
        }
    }


    /**
     * Queues a write with no timeout.
     *
     * @param buffer  appBuffer to write
     * @param callback called when the write completes or fails
     */
    public synchronized void write(Object...args) {
        final ByteBuffer buffer = (ByteBuffer) args[0];

        final ResultCallback callback = (ResultCallback) args[1];

        writeWithLimit(buffer, 0, 100, callback);
    }

    public final synchronized void writeWithLimit(Object...args) {
        final ByteBuffer buffer = (ByteBuffer) args[0];
        final int timeout = (int) args[1];
        final int priority = (int) args[2];

        final ResultCallback callback = (ResultCallback) args[3];
        try {
            this.manager.reactor.execute(new Object[]{new BufferTask(this, buffer, timeout, priority, callback)});
        }
        catch (ClosedChannelException cce) {
            callback.onFailure(new Object[]{cce, this});
        }
    }

    public final synchronized void enqueueRead(Object...args) {
        final ByteBuffer buffer = (ByteBuffer) args[0];
        final int timeout = (int) args[1];
        final ResultCallback callback = (ResultCallback) args[2];

        try {
            this.manager.reactor.execute(new Object[]{new BufferTask2(this, buffer, timeout, callback)});
        }
        catch (ClosedChannelException cce) {
            callback.onFailure(new Object[]{cce, this});
        }
    }

    /**
     * Completes a pending write, handing the write buffer to its callback.
     */
    public void flushWrite(Object...args) {
        if (this.writeCallback == null) {
            return;
        }
        fireWriteCallback(this.writeBuffer);
    }

    public final void startWrite(Object...args) {
        ByteBuffer buffer = (ByteBuffer) args[0];
        int timeout = (int) args[1];
        int priority = (int) args[2];
        ResultCallback callback = (ResultCallback) args[3];
        boolean dbg = SecureChannel.toggle;

        if (this.writeCallback != null) {

            StateError failure = new StateError(strings[4], 0);

            callback.onFailure(new Object[]{failure, this});
            if (!dbg) {
                return;
            }
        }
        if (this.error != null) {
            callback.onFailure(new Object[]{this.error, this});
            if (!dbg) {
                return;
            }
        }

        int bufferRemaining = buffer.remaining();
        if (bufferRemaining <= 0) {
            BufferUnderflowException failure = new BufferUnderflowException();
            callback.onFailure(new Object[]{failure, this});
            if (!dbg) {
                return;
            }
        }

        this.writeCallback = callback;

        this.writeDeadline = timeout > 0 ? System.currentTimeMillis() + timeout : 0L;
        this.writePriority = priority;

        this.writeBuffer = buffer;
        this.writeSent = false;

        notifyWriteProgress();
    }



    /**
     * Hands the pending write buffer to the channel once, when write credit remains.
     */
    public final void notifyWriteProgress(Object...args) {
        if (this.writeCallback != null && !this.writeSent && this.writeCredit > 0) {
            this.writeSent = true;

            this.writeCredit -= this.writeBuffer.remaining();

            this.manager.sendData(new Object[]{this.id, this.writePriority, this.writeBuffer});
        }
    }


    public void addCredit(Object...args) {

        int credit = (int) args[0];
        this.writeCredit += credit;

        notifyWriteProgress();
    }

    /**
     * Appends data to the staging buffer, growing it as needed.
     *
     * @param buffer buffer to stash
     */
    public final void stageInput(Object...args) {
        final ByteBuffer buffer = (ByteBuffer) args[0];

        try {
            this.ensureStagingBuffer(buffer.remaining()).put(buffer);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called when data received on this stream from the peer must be
     * passed to app code.
     *
     * @param data received data
     */
    public void onDataReceived(Object...args) {
        ByteBuffer data = (ByteBuffer) args[0];
        boolean dbg = SecureChannel.toggle;

        this.readCredit -= data.remaining();

        grantReadCredit();

        if (this.readCallback == null) {
            // nobody is reading yet, keep the data for later
            stageInput(data);
            return;
        }
        if (this.readBuffer == null) {

            if (this.stagingBuffer != null) {
                // earlier data is waiting, deliver it together with the new data
                stageInput(data);
                this.stagingBuffer.flip();
                fireReadCallback(this.stagingBuffer);
                this.stagingBuffer.compact();
                if (!dbg) {
                    return;
                }
            }

            fireReadCallback(data);
            if (data.remaining() > 0) {
                // keep what the reader left for a later read
                stageInput(data);
            }
            if (!dbg) {
                return;
            }
        }

        // fill the reader's buffer, staged data first

        if (this.stagingBuffer != null && this.stagingBuffer.position() > 0) {
            this.stagingBuffer.flip();

            SslBuffers.transferBytes(this.readBuffer, this.stagingBuffer);

            this.stagingBuffer.compact();
        }
        if (this.readBuffer.remaining() > 0) {

            SslBuffers.transferBytes(this.readBuffer, data);
        }

        if (data.remaining() > 0) {
            // keep what did not fit for a later read
            stageInput(data);
        }

        this.readBuffer.flip();

        fireReadCallback(this.readBuffer);

        this.readBuffer.compact();
    }

    public final void startRead(Object...args) {
        ByteBuffer buffer = (ByteBuffer) args[0];
        int timeout = (int) args[1];
        ResultCallback callback = (ResultCallback) args[2];
        boolean dbg = SecureChannel.toggle;

        if (this.readCallback != null) {

            SessionStateException ssex = new SessionStateException(strings[3], 0);
            callback.onFailure(new Object[]{ssex, this});
            return;
        }

        if (buffer != null && buffer.remaining() == 0) {
            // incorrect usage
            BufferUnderflowException bux = new BufferUnderflowException();
            callback.onFailure(new Object[]{bux, this});
            return;
        }

        if (this.stagingBuffer != null) {

            this.stagingBuffer.flip();

            if (this.stagingBuffer.remaining() > 0) {
                // we have cached incoming data

                if (buffer != null) {
                    SslBuffers.transferBytes(buffer, this.stagingBuffer);
                    if (dbg) {
                        buffer = this.stagingBuffer;
                    }
                }
                else {
                    buffer = this.stagingBuffer;
                }

                callback.onSuccess(new Object[]{buffer, this});

                this.stagingBuffer.compact();
                return;
            }

            this.stagingBuffer.compact();
        }

        if (this.error != null) {
            callback.onFailure(new Object[]{this.error, this});
            return;
        }

        this.readCallback = callback;

        this.readDeadline = timeout > 0 ? System.currentTimeMillis() + timeout : 0L;

        this.readBuffer = buffer;

        grantReadCredit();
    }

    public final ByteBuffer ensureStagingBuffer(Object...args) {
        int requiredRemaining = (int) args[0];

        int neededSize = requiredRemaining;

        if (this.stagingBuffer == null) {
            if (neededSize <= 0) {
                neededSize = this.manager.config.minBufferSize;
            }
            else {
                if (neededSize < this.manager.config.minBufferSize) {
                    neededSize = this.manager.config.minBufferSize;
                }
            }

            this.stagingBuffer = ByteBuffer.allocate(neededSize);
        }

        if (this.stagingBuffer.remaining() < requiredRemaining) {

            this.stagingBuffer = SslBuffers.ensureRemaining(this.stagingBuffer, requiredRemaining);
        }

        return this.stagingBuffer;
    }

    public void sendSignal(Object...args) {
        int signalCode = (int) args[0];

        setError(new TaggedIOError(signalCode));
    }

    /**
     * Fails the pending read and write whose deadlines have passed.
     */
    public void checkTimeouts(Object...args) {
        final long millisNow = (long) args[0];

        if (isReadExpired(millisNow)) {
            Throwable timeout = new TimeoutException(strings[5]);

            failRead(timeout);
        }
        if (isWriteExpired(millisNow)) {
            // remove all pending write operations
            this.manager.cancelPending(new Object[]{this.id});

            Throwable timeout = new TimeoutException(strings[2]);

            failWrite(timeout);
        }
    }

    /**
     * Checks if this stream has surpassed its read timeout
     *
     * @param millisNow milliseconds
     * @return true if a read is pending, a read deadline is set and the current time exceeds it
     */
    public boolean isReadExpired(Object...args) {
        final long millisNow = (long) args[0];
        return this.readCallback != null && this.readDeadline != 0L
                && millisNow > this.readDeadline;
    }

    /**
     * Checks if this stream has surpassed its write timeout
     *
     * @param millisNow milliseconds
     * @return true if a write is pending, a write deadline is set and the current time exceeds it
     */
    public boolean isWriteExpired(Object...args) {
        final long millisNow = (long) args[0];
        return this.writeCallback != null && this.writeDeadline != 0L
                && millisNow > this.writeDeadline;
    }

    /**
     * Sets the deferred error state and fails any pending user actions.
     *
     * @param error
     */
    public void setError(Object...args) {
        this.error = (IOException) args[0];

        failPending();
    }

    public final void failPending(Object...args) {

        if (this.readCallback != null) {
            failRead(this.error);
        }

        if (this.writeCallback != null) {
            failWrite(this.error);
        }
    }

    /**
     * Fails a pending write operation with a cause
     * @param error error to forward
     */
    public final void failWrite(Object...args) {
        final Throwable error = (Throwable) args[0];

        ResultCallback callback =
                this.writeCallback;

        this.writeCallback = null;

        callback.onFailure(new Object[]{error, this});
    }

    /**
     * Fails a pending read operation with a cause
     * @param error error to forward
     */
    public final void failRead(Object...args) {
        final Throwable error = (Throwable) args[0];

        ResultCallback callback =
                this.readCallback;

        this.readCallback = null;

        callback.onFailure(new Object[]{error, this});
    }

    /**
     * Calls user callback for read operations.
     *
     * @param readData the buffer holding the data received from the peer.
     */
    public final void fireReadCallback(Object...args) {
        ByteBuffer readData = (ByteBuffer) args[0];

        ResultCallback callback =
                this.readCallback;
        this.readCallback = null;

        callback.onSuccess(new Object[]{readData, this});
    }

    /**
     * Calls user callback for write operations.
     *
     * @param writeResult the buffer used in the write operation.
     */
    public final void fireWriteCallback(Object...args) {

        final ByteBuffer writeResult = (ByteBuffer) args[0];

        ResultCallback callback =
                this.writeCallback;

        this.writeCallback = null;

        callback.onSuccess(new Object[]{writeResult, this});
    }

    /**
     * Closes the stream with the given status code.
     *
     * @param stat status code
     */
    public synchronized void close(Object...args) {
        int stat = (int) args[0];

        shutdown(stat, null);

    }

    /**
     * Queues a read into a buffer chosen by the stream.
     *
     * @param timeout  timeout in milliseconds
     * @param callback called with the received data
     */
    public synchronized void readWithTimeout(Object...args) {
        int timeout = (int) args[0];

        ResultCallback callback =
            (ResultCallback) args[1];

        enqueueRead(null, timeout, callback);
    }

    /**
     * Queues a read with no timeout.
     *
     * @param callback called with the received data
     */
    public synchronized void read(Object...args) {
        final ResultCallback callback = (ResultCallback) args[0];

        readWithTimeout(0, callback);
    }

    /**
     * Queues the close of the stream on the reactor.
     *
     * @param stat        status code
     * @param closeHandler
     */
    public final synchronized void shutdown(Object...args) {
        final int stat = (int) args[0];

        final ResultCallback closeHandler =
            (ResultCallback) args[1];

        try {
            this.manager.reactor.execute(new Object[]{new DeferredCall(
                this, stat, closeHandler)});
        }
        catch (ClosedChannelException cce) {
            if (closeHandler != null) {
                closeHandler.onFailure(new Object[]{cce, this});
            }
        }
    }

    public final void completeClose(Object...args) {
        final int stat = (int) args[0];

        final ResultCallback closeHandler =
            (ResultCallback) args[1];
        boolean dbg = SecureChannel.toggle;

        if (this.error != null) {
            if (closeHandler == null) {
                return;
            }
            closeHandler.onFailure(new Object[]{this.error, this});
            if (!dbg) {
                return;
            }
        }

        closeInternal(stat);


        if (closeHandler != null) {
            closeHandler.onSuccess(new Object[]{null, this});
        }
    }

    public final void closeInternal(Object...args) {

        final int stat = (int) args[0];

        SecureChannel.log.log(Level.FINE, strings[0], new Object[]{this, stat});

        this.manager.closeStream(new Object[]{this.id, stat});

        sendSignal(stat);
    }

    public static int bytesCopied;

    public static final String[] strings;

    static {
        String[] table = new String[6];
        String source = "";
        int end = 77;
        char len = '\u0015';
        int pos = -1;
        int slot = 0;
        outer:
        while (true) {
            int start = pos + 1;
            String part = source.substring(Math.min(start, source.length()), Math.min(start + len, source.length()));
            int round = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int count = chars.length;
                int at = 0;
                int decode;
                if (count <= 1) {
                    decode = 1;
                } else {
                    decode = 0;
                }
                while (true) {
                    if (decode != 0) {
                        int step = at;
                        while (at < count) {
                            char ch = chars[at];
                            int k = step % 7;
                            chars[at] = (char) ((k != 0
                                    ? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 44 : 8 : 71 : 118 : 41
                                    : 124 : 35) ^ ch);
                            step++;
                            if (count != 0) {
                                break;
                            }
                            at = count;
                        }
                        at = step;
                        decode = 0;
                        continue;
                    }
                    if (count <= at) {
                        String text = StringUtils.toInternedString(chars);
                        int next;
                        if (round != 0) {
                            int following = slot + 1;
                            table[slot] = text;
                            pos = start + len;
                            if (pos < end && following < table.length - 1) {
                                len = pos < source.length() ? source.charAt(pos) : 0;
                                slot = following;
                                continue outer;
                            }
                            source = "";
                            slot = following;
                            end = 44;
                            len = '\u0018';
                            next = -1;
                        } else {
                            int following = slot + 1;
                            table[slot] = text;
                            next = start + len;
                            if (next >= end || following == table.length) {
                                strings = table;
                                break outer;
                            }
                            len = next < source.length() ? source.charAt(next) : 0;
                            slot = following;
                        }
                        start = next + 1;
                        part = source.substring(Math.min(start, source.length()), Math.min(start + len, source.length()));
                        round = 0;
                        break;
                    }
                    decode = 1;
                }
            }
        }
    }

}
