/*
 * Dispatches incoming frames for a SecureChannel by type: opening streams, delivering data,
 * detaching streams, adding stream credit and handling pings. handle takes the type, length,
 * stream id and payload from its argument array. It works on the channel's shared stream map and
 * ping flag through static SecureChannel accessors. SecureChannel.toggle decides whether each case
 * returns after its work or goes on into the cases below it. Payload reads go through
 * requireRemaining, so a short or null buffer raises ProtocolException instead of
 * BufferUnderflowException.
 */
package app.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Level;

/**
 * Callback for dealing with control frames and handling flow control.
 */
public class FrameHandlerImpl implements IoCallback {

  public final SecureChannel connection;

  public FrameHandlerImpl(SecureChannel connection) {
    this.connection = connection;
  }

  public void handle(Object[] args) throws IOException {
    int type = (Integer) args[0];
    int length = (Integer) args[1];
    int streamId = (Integer) args[2];
    ByteBuffer buf = (ByteBuffer) args[3];
    // Copied once, so every case in this call sees the same value.
    boolean toggle = SecureChannel.toggle;

    ChannelConnection channel;
    SecureChannel.log.log(Level.FINE, messages[0], new Object[]{(short) type, streamId, length});
    // each case falls through into the next one while the toggle is set
    switch (type) {
    case 0:
      // Stream ids must be unused; opening an id already in the map fails the whole frame.
      if (SecureChannel.getStreams(new Object[]{this.connection}).get(streamId) != null) {
        throw new ProtocolException("duplicate stream id " + streamId);
      }
      // The new stream gets the window from the connection config, is indexed by id and is queued
      // as pending on the channel; the payload is not read here.
      channel = new ChannelConnection(streamId, this.connection, this.connection.config.streamWindow);
      SecureChannel.getStreams(new Object[]{this.connection}).put(streamId, channel);
      SecureChannel.addPendingStream(new Object[]{this.connection, channel});
      if (!toggle) {
        return;
      }
    case 2:
      channel = (ChannelConnection) SecureChannel.getStreams(new Object[]{this.connection}).get(streamId);
      // Data for an unknown or removed stream is dropped without error, and no later case runs.
      if (channel == null) {
        return;
      }
      channel.onDataReceived(new Object[]{buf});
      if (!toggle) {
        return;
      }
    case 1:
      requireRemaining(buf, 2);
      // getShort is signed, so a wire value of 0xFFFF reaches detachStream as -1.
      int code = buf.getShort();
      this.connection.detachStream(new Object[]{streamId, code});
      if (!toggle) {
        return;
      }
    case 3:
      channel = (ChannelConnection) SecureChannel.getStreams(new Object[]{this.connection}).get(streamId);
      // A credit frame for an unknown stream ends the call before any payload byte is read.
      if (channel == null) {
        return;
      }
      requireRemaining(buf, 4);
      // For example, payload bytes 00 00 10 00 add 4096 credits in the buffer's default big-endian
      // order.
      int credits = buf.getInt();
      channel.addCredit(new Object[]{credits});
      if (!toggle) {
        return;
      }
    case 4:
      // Checked apart from requireRemaining, so a missing ping payload raises FrameIOError rather
      // than ProtocolException.
      if (buf == null) {
        throw new FrameIOError(messages[3], 0);
      }
      requireRemaining(buf, 1);
      // A first byte of 0 is answered with a ping whose flag is true. Any other byte goes to the
      // lines below, which log and clear the pingSent flag; with the toggle set, an answered ping
      // reaches them too.
      if (buf.get() == 0) {
        SecureChannel.log.log(Level.FINE, messages[2], streamId);
        this.connection.sendPing(new Object[]{streamId, true});
        if (!toggle) {
          return;
        }
      }
      SecureChannel.log.log(Level.FINE, messages[1], streamId);
      SecureChannel.setPingSent(new Object[]{this.connection, false});
      break;
    }
  }

  /**
   * Guards each fixed-size read. With 1 byte remaining and needed 2 it throws ProtocolException,
   * and a null buffer is treated like an empty one.
   */
  private static void requireRemaining(ByteBuffer buf, int needed) throws ProtocolException {
    if (buf == null || buf.remaining() < needed) {
      throw new ProtocolException("truncated frame");
    }
  }

  /**
   * Decoded message strings.
   */
  public static final String[] messages;

  static {
    // Builds four strings from two sources. Segments are read up to position 67 of the first
    // source; reading then restarts on the second, with a first segment of 22, up to position 56.
    // Later segment lengths come from the char just after each segment, and each char is XORed
    // with one of seven key values chosen by index modulo 7.
    String[] decoded = new String[4];
    int index = 0;
    String source = "";
    int sourceLength = 67;
    int segmentLength = 41;
    int start = 0;
    boolean lastSource = false;
    while (true) {
      char[] chars = source.substring(Math.min(start, source.length()), Math.min(start + segmentLength, source.length())).toCharArray();
      int j = 0;
      while (j < chars.length) {
        char key;
        switch (j % 7) {
        case 0:
          key = 17;
          break;

        case 1:
          key = 8;
          break;

        case 2:
          key = 61;
          break;

        case 3:
          key = 16;
          break;

        case 4:
          key = 80;
          break;

        case 5:
          key = 99;
          break;

        default:
          key = 45;
        }
        chars[j] ^= key;
        j++;
      }
      decoded[index++] = StringUtils.toInternedString(chars);
      // Checked before any source switch, so the loop ends as soon as all four slots are filled.
      if (index == decoded.length) {
        break;
      }
      int end = start + segmentLength;
      if (end < sourceLength) {
        segmentLength = end < source.length() ? source.charAt(end) : 0;
        start = end + 1;
      } else if (!lastSource) {
        source = "";
        sourceLength = 56;
        segmentLength = 22;
        start = 0;
        lastSource = true;
      } else {
        break;
      }
    }
    messages = decoded;
  }


}
