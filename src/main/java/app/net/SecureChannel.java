package app.net;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLSession;

/**
 * Multiplexed transport of framed streams over a single TCP connection,
 * optionally encrypted with an SSLEngine.
 */
public class SecureChannel implements Listener, Callback2
{
	public static boolean toggle;
	public static final String[] messages;
	public final AudioConfig config;
	public final ChannelRegistrar reactor;
	public final SocketChannel channel;
	public ByteBuffer netInBuffer;
	public ByteBuffer appInBuffer;
	public ByteBuffer outBuffer;
	public int lastStreamId;
	public final SSLEngine engine;
	public ByteBuffer netOutBuffer;
	public final SelectionKey key;
	public long deadline;
	public ResultCallback callback;
	public HashMap streams;
	public static final Logger log;
	public boolean closed;
	public IOException failure;
	public long lastActivity;
	public int nextSeq = 0;
	public PriorityQueue outQueue;
	public FrameDecoder frameReader;
	public FrameHandlerImpl frameHandler;
	public LinkedList pending;
	public boolean pingSent = false;


	/**
	 * Registers the channel for reads. An engine, when given, must have finished its handshake.
	 */
	public SecureChannel(AudioConfig config, ChannelRegistrar reactor, SocketChannel channel, boolean oddStreamIds, SSLEngine engine) throws IOException
	{
		this.config = config;
		this.reactor = reactor;
		this.channel = channel;
		this.engine = engine;
		if (engine != null) {
			if (engine.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.FINISHED && engine.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING)
				throw new IOException(messages[9]);
			SSLSession session = engine.getSession();
			appInBuffer = ByteBuffer.allocate(session.getApplicationBufferSize());
			outBuffer = ByteBuffer.allocate(config.bufferSize + 3 + 4 + 2);
			netInBuffer = ByteBuffer.allocate(session.getPacketBufferSize());
			netOutBuffer = ByteBuffer.allocate(session.getPacketBufferSize());
			if (toggle) {
				netInBuffer = ByteBuffer.allocate(config.bufferSize + 3 + 4 + 2);
				outBuffer = ByteBuffer.allocate(config.bufferSize + 3 + 4 + 2);
			}
		}
		else {
			netInBuffer = ByteBuffer.allocate(config.bufferSize + 3 + 4 + 2);
			outBuffer = ByteBuffer.allocate(config.bufferSize + 3 + 4 + 2);
		}
		key = reactor.register(new Object[]{channel, SelectionKey.OP_READ, this});
		this.lastStreamId = oddStreamIds ? 1 : 0;
		streams = new HashMap();
		this.pending = new LinkedList();
		outQueue = new PriorityQueue();
		frameReader = new FrameDecoder(config.bufferSize);
		frameHandler = new FrameHandlerImpl(this);
		lastActivity = System.currentTimeMillis();
	}

	/**
	 * Sends a keep-alive ping after an idle period and fails the channel
	 * when no activity follows within the configured limit.
	 */
	public void checkIdle(Object[] args)
	{
		long now = (long)args[0];
		boolean toggle = SecureChannel.toggle;
		if (!config.enabled)
			return;
		if (!pingSent) {
			if (now <= lastActivity + config.pingInterval)
				return;
			pingSent = true;
			lastActivity = now;
			log.log(Level.FINE, messages[19]);
			sendPing(new Object[]{0, false});
			if (!toggle)
				return;
		}
		long last = lastActivity;
		if (last > 0 && now > config.idleTimeout + last) {
			log.log(Level.FINE, messages[17], new Object[]{last, config.idleTimeout});
			fail(new Object[]{new ChunkedEncodingException(messages[2], 0)});
		}
	}

	public final void addPending(Object[] args) throws IOException
	{
		ChannelConnection connection = (ChannelConnection)args[0];
		boolean toggle = SecureChannel.toggle;
		if (callback != null) {
            log.log(Level.INFO, messages[10], connection);
            callback.onSuccess(new Object[]{connection, null});
            callback = null;
			if (!toggle)
				return;
        }
		if (config.maxPending > 0 && pending.size() > config.maxPending)
			throw new TransportIOException(messages[18]+pending.size(), 0);
        log.log(Level.INFO, messages[11], connection);
		pending.add(connection);
	}

	public void sendData(Object[] args)
	{
		int streamId = (int)args[0];
		int priority = (int)args[1];
		ByteBuffer buffer = (ByteBuffer)args[2];
		queueAndFlush(new Object[]{new PrioritizedRecord((byte) 2, streamId, priority, buffer)});
	}

	public void sendClose(Object[] args)
	{
		int streamId = (int)args[0];
		int code = (int)args[1];
		queueAndFlush(new Object[]{new PrioritizedRecord((byte) 1, streamId, 0, new byte[]{(byte)(code >> 8), (byte)code})});
	}

	public void sendCredit(Object[] args)
	{
		int streamId = (int)args[0];
		int credit = (int)args[1];
		boolean toggle = SecureChannel.toggle;
		queueAndFlush(new Object[]{new PrioritizedRecord((byte) 3, streamId, 0, new byte[]{(byte)(credit >> 24), (byte)(credit >> 16), (byte)(credit >> 8), (byte)credit})});
		if (ChannelConnection.bytesCopied != 0)
			SecureChannel.toggle = !toggle;
	}

	public void sendPing(Object[] args)
	{
		int streamId = (int)args[0];
		boolean reply = (boolean)args[1];
		queueAndFlush(new Object[]{new PrioritizedRecord((byte) 4, streamId, 0, new byte[]{(byte)(reply ? 1 : 0)})});
	}

	public synchronized void startSession(Object[] args)
	{
        ResultCallback session = (ResultCallback)args[0];
		acceptStream(new Object[]{0, session});
	}

	public synchronized void openStream(Object[] args)
	{
		ResultCallback other = (ResultCallback)args[0];
		try
		{
            reactor.execute(new Object[]{new ConnectTask(this, other)});
		}
		catch (ClosedChannelException e) {
            other.onFailure(new Object[]{e, null});
		}
	}

	public synchronized void acceptStream(Object[] args)
	{
		int timeout = (int)args[0];
		ResultCallback callback = (ResultCallback)args[1];
		try
		{
            reactor.execute(new Object[]{new QueueDrainer(this, callback, timeout)});
		}
		catch (ClosedChannelException e) {
            callback.onFailure(new Object[]{e, null});
		}
	}

	public void closeStream(Object[] args)
	{
		int streamId = (Integer)args[0];
		int code = (Integer)args[1];
		if (streams.get(streamId) == null)
			return;
		streams.remove(streamId);
		sendClose(new Object[]{streamId, code});
	}

	public void detachStream(Object[] args)
	{
		int fromStreamId = (Integer)args[0];
		int code = (Integer)args[1];
		final ChannelConnection existing = (ChannelConnection)streams.get(fromStreamId);
		if (existing == null)
			return;
		removeStream(new Object[]{existing, code});
	}

	public boolean cancelPending(Object[] args)
	{
		int result = 0;
		int streamId = (int)args[0];
		boolean toggle = SecureChannel.toggle;
		Iterator it = outQueue.iterator();
		while (it.hasNext()) {
			PrioritizedRecord record = (PrioritizedRecord)it.next();
			int stream = record.value;
			if (toggle) {
				result = stream;
				break;
			}
			if (stream == streamId && record.code == 2) {
				it.remove();
				return true;
			}
			if (toggle) break;
		}
		return (result & 1) != 0;
	}

	@Override
	public void onChanged(Object[] args)
	{
		if (closed)
			return;
		long now = System.currentTimeMillis();
		checkIdle(new Object[]{now});
		checkDeadline(new Object[]{now});
		tickStreams(new Object[]{now});
	}

	@Override
	public void onSelected(Object[] args)
	{
		SelectionKey key = (SelectionKey)args[0];
		boolean toggle = SecureChannel.toggle;
		if (closed)
			return;
		try {
			if (!key.isValid())
				throw new EOFException(messages[15]);
			if (key.isReadable()) {
				readFrames(new Object[0]);
				if (!toggle) return;
			}
			if (key.isWritable())
				flushWrites(new Object[0]);
		}
		catch (IOException e) {
			e.printStackTrace();
            fail(new Object[]{e});
		}
	}

	/**
	 * Reads the available bytes and passes them to the frame decoder.
	 * @throws IOException
	 */
	private void readFrames(Object[] args)
		throws IOException
    {
		boolean toggle = SecureChannel.toggle;
		ByteBuffer buffer;
		if (engine != null) {
            buffer = unwrapAppData(new Object[0]);
			if (toggle)
				buffer = readNetwork(new Object[0]);
        }
		else
			buffer = readNetwork(new Object[0]);
        if (buffer == null)
            return;
		lastActivity = System.currentTimeMillis();
		((Buffer) buffer).flip();
		frameReader.drain(new Object[]{buffer, frameHandler});
		((Buffer) buffer).clear();
    }

	public final void fillWriteBuffer(Object[] args)
	{
		boolean toggle = SecureChannel.toggle;
		while (outBuffer.remaining() >= 9)
		{
			PrioritizedRecord record = (PrioritizedRecord)outQueue.poll();
			if (record == null)
				return;
			int size = record.payload != null ? (record.payload.remaining() > config.bufferSize ? config.bufferSize : record.payload.remaining()) : 0;
			if (outBuffer.remaining() < 9 + size) {
				outQueue.add(record);
				if (!toggle)
					return;
			}
			outBuffer.put(record.code);
			outBuffer.putInt(size);
			outBuffer.putInt(record.value);
			if (record.payload != null) {
				int limit = record.payload.limit();
				((Buffer) record.payload).limit(record.payload.position() + size);
				outBuffer.put(record.payload);
				((Buffer) record.payload).limit(limit);
			}
			log.log(Level.FINE, messages[14], new Object[]{record.code, record.value, size, record.priority});
            if (record.code == 2 && !record.payload.hasRemaining()) {
                if (streams.get(record.value) != null)
                    ((ChannelConnection)streams.get(record.value)).flushWrite(new Object[0]);
            }
			else if (record.payload != null && record.payload.hasRemaining())
				outQueue.add(record); // the rest goes in a later frame
			if (toggle) break;
		}
	}

	public final void queueAndFlush(Object[] args)
	{
		PrioritizedRecord record = (PrioritizedRecord)args[0];
		enqueue(new Object[]{record});
		flushSafely(new Object[0]);
	}

	/**
	 * Assigns the next sequence number to the record and queues it.
	 */
	public final void enqueue(Object[] args)
	{
		PrioritizedRecord record = (PrioritizedRecord)args[0];
		record.index = nextSeq++;
		outQueue.add(record);
	}

	/**
	 * Reads from the channel and unwraps into the application buffer.
	 * Returns null when nothing was read.
	 */
	public final ByteBuffer unwrapAppData(Object[] args)
		throws IOException
	{
        int bytes;
        ((Buffer) appInBuffer).clear();
		boolean toggle = SecureChannel.toggle;
		bytes = channel.read(netInBuffer);
		if (bytes == -1)
			throw new EOFException(messages[7]);
		else if (bytes == 0)
			return null;
		((Buffer) netInBuffer).flip();
		while (netInBuffer.hasRemaining())
		{
			if (toggle)
				return appInBuffer;
			if (!appInBuffer.hasRemaining())
				break;
			SSLEngineResult result = engine.unwrap(netInBuffer, appInBuffer);
			switch (result.getStatus())
			{
				case OK:
					break;
				case BUFFER_OVERFLOW:
					appInBuffer = SslBuffers.appendAppData(new Object[]{engine, appInBuffer});
					break;
				case BUFFER_UNDERFLOW:
					netInBuffer.compact();
					if (netInBuffer.remaining() < engine.getSession().getPacketBufferSize())
						netInBuffer = SslBuffers.appendPacketData(new Object[]{engine, netInBuffer});
					return appInBuffer;
				case CLOSED:
					throw new EOFException(messages[4]);
				default:
					throw new IllegalStateException(messages[13]);
			}
			if (toggle)
				break;
		}
		netInBuffer.compact();
		return appInBuffer;
	}

	public final ByteBuffer readNetwork(Object[] args)
		throws IOException
	{
		int bytes;
		((Buffer) netInBuffer).clear();
		bytes = channel.read(netInBuffer);
		if (bytes == -1)
			throw new EOFException(messages[1]);
		else if (bytes == 0)
			return null;
		return netInBuffer;
	}

	/**
	 * Closes the channel after failing the pending callback and all streams.
	 * @param error
	 */
	public final void fail(Object[] args)
	{
		IOException error = (IOException)args[0];
		if (closed)
			return;
		log.log(Level.INFO, messages[6], this);
		closed = true;
		failure = error;
		ResultCallback callback = this.callback;
		if (callback != null) {
			callback.onFailure(new Object[]{error, null});
			this.callback = null;
		}
		failStreams(new Object[]{error});
		try
		{
			channel.close();
		}
		catch (IOException e) {
		}
	}

	public final void failStreams(Object[] args)
	{
		IOException error = (IOException)args[0];
		boolean toggle = SecureChannel.toggle;
		Iterator it = streams.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			((ChannelConnection)entry.getValue()).setError(new Object[]{error});
			if (toggle) return;
			if (toggle) break;
		}
		streams.clear();
	}

    public void removeStream(Object[] args)
	{
		ChannelConnection connection = (ChannelConnection)args[0];
		int code = (Integer)args[1];
        connection.sendSignal(new Object[]{code});
        streams.remove(connection.id);
	}

	/**
	 * Tick all streams (connection) to run internal timeouts.
	 * @param now  the current timestamp
	 */
	public final void tickStreams(Object[] args)
	{
		Long now = (Long)args[0];
		boolean toggle = SecureChannel.toggle;
		Iterator it = streams.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			((ChannelConnection)entry.getValue()).checkTimeouts(new Object[]{now});
			if (toggle) break;
		}
	}

	private void flushSafely(Object[] args)
	{
        try
        {
			flushWrites(new Object[0]);
        }
        catch (IOException e) {
            fail(new Object[]{e});
        }
	}

	/**
	 * Send what we can. If a backlog remains, register for write readiness so the selector drives the rest.
	 * @throws IOException
	 */
	public final void flushWrites(Object[] args)
		throws IOException
	{
		ByteBuffer buffer;
        int bytes;
		boolean toggle = SecureChannel.toggle;
		for (;;) {
			fillWriteBuffer(new Object[0]);
			if (engine != null && !toggle) {
				((Buffer) outBuffer).flip();
				while (outBuffer.hasRemaining())
				{
					SSLEngineResult result = engine.wrap(outBuffer, netOutBuffer);
					switch (result.getStatus())
					{
						case OK:
							break;
						case BUFFER_OVERFLOW:
							netOutBuffer = SslBuffers.appendAppData(new Object[]{engine, netOutBuffer});
							break;
						case BUFFER_UNDERFLOW:
							throw new IllegalStateException(messages[3]);
						case CLOSED:
							throw new EOFException(messages[8]);
						default:
							throw new IllegalStateException(messages[16]);
					}
				}
				((Buffer) outBuffer).clear();
				buffer = netOutBuffer;
			}
			else {
				buffer = outBuffer;
			}
			((Buffer) buffer).flip();
			bytes = buffer.remaining();
			if (bytes == 0) {
				((Buffer) buffer).clear();
				key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
				return;
			}
			int written = channel.write(buffer);
			if (written <= 0) {
				SslBuffers.prepareForWrite(new Object[]{buffer});
				break;
			}
			if (written != bytes) {
				buffer.compact();
				break;
			}
			((Buffer) buffer).clear();
			if (outQueue.size() == 0) // nothing left to send, stop waiting for writability
			{
				key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
				return;
			}
		}
        key.interestOps(key.interestOps() | SelectionKey.OP_WRITE); // a write is pending
	}

	/**
	 * Fails the pending callback once its deadline has passed.
	 * @param now the current timestamp
	 */
	public final void checkDeadline(Object[] args)
	{
		long now = (Long)args[0];
        ResultCallback callback = this.callback;
		if (callback != null && deadline != 0 && now > deadline) {
            Throwable error = new TimeoutException(messages[12]);
            callback.onFailure(new Object[]{error, null});
            this.callback = null;
		}
	}

	public static ResultCallback getCallback(Object[] args)
	{
		return ((SecureChannel)args[0]).callback;
	}

	public static ResultCallback setCallback(Object[] args)
	{
		return ((SecureChannel)args[0]).callback = (ResultCallback)args[1];
	}

	public static long setDeadline(Object[] args)
	{
		return ((SecureChannel)args[0]).deadline = (Long)args[1];
	}

	@Override
	public String toString()
	{
		return messages[0] + channel.socket().getRemoteSocketAddress() + messages[20] + failure + "";
	}

	public static SelectionKey getKey(Object[] args)
	{
		return ((SecureChannel)args[0]).key;
	}

    public static boolean setPingSent(Object[] args)
	{
		return ((SecureChannel)args[0]).pingSent = (Boolean)args[1];
	}

	public static int setLastStreamId(Object[] args)
	{
		return ((SecureChannel)args[0]).lastStreamId = (Integer)args[1];
	}

	public static int getLastStreamId(Object[] args)
	{
		return ((SecureChannel)args[0]).lastStreamId;
	}

	public static LinkedList getPending(Object[] args)
	{
		return ((SecureChannel)args[0]).pending;
	}

	public static HashMap getStreams(Object[] args)
	{
		return ((SecureChannel)args[0]).streams;
	}

	public static boolean isClosed(Object[] args)
	{
		return ((SecureChannel)args[0]).closed;
	}

	public static SecureChannel create(Object[] args)
		throws IOException
	{
		AudioConfig config = (AudioConfig)args[0];
		ChannelRegistrar reactor = (ChannelRegistrar)args[1];
		SocketChannel channel = (SocketChannel)args[2];
		SSLEngine engine = (SSLEngine)args[3];
		return new SecureChannel(config, reactor, channel, true, engine);
	}

	public static IOException getFailure(Object[] args)
	{
		return ((SecureChannel)args[0]).failure;
	}

	public static void submitFrame(Object[] args)
	{
		((SecureChannel)args[0]).queueAndFlush(new Object[]{args[1]});
	}

	public static void addPendingStream(Object[] args)
		throws IOException
	{
		((SecureChannel)args[0]).addPending(new Object[]{args[1]});
	}


	static
	{
		// decodes the message table
		String[] tmp = new String[21];
		String data = "";
		int dataLen = 500;
		int delim = -1;
		int prefix = '\u000f';
		int index = 0;
		boolean clear = true;
		for (;;)
		{
			int start = delim + 1;
			char[] cuts = data.substring(Math.min(start, data.length()), Math.min(start + prefix, data.length())).toCharArray();
			int i = 0;
			while (i < cuts.length)
			{
				int k = i % 7;
				cuts[i] = (char) (cuts[i] ^ (k == 0 ? 15 : k == 1 ? 27 : k == 2 ? 97 : k == 3 ? 102 : k == 4 ? 57 : k == 5 ? 109 : 47));
				i++;
			}
			tmp[index++] = StringUtils.toInternedString(cuts);
			if (index == tmp.length)
				break;
			delim = start + prefix;
			if (delim < dataLen)
			{
				prefix = delim < data.length() ? data.charAt(delim) : 0;
				continue;
			}
			if (!clear)
				break;
			data = "";
			dataLen = 23;
			delim = -1;
			prefix = '\r';
			clear = false;
		}
		messages = tmp;
		log = Logger.getLogger(messages[5]);
	}
	
}
