/*
 * Moves outgoing frames from a stream into a session's write buffer and arms the session's
 * selection key for writing. handleMessage forwards to writeData. writeData parses the buffer with
 * FrameParser and accepts only version 2 frames. It then copies the packet bytes into the
 * SocketConnection write buffer, stamps the write time and adds OP_WRITE to the key's interest
 * set. The session given to the constructor is shared with the AbstractErrorHandler base and holds
 * all of this state.
 */
package app.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.util.logging.Level;

/**
 * Write frames into the outgoing channel.
 */
public class ChannelWriter extends AbstractErrorHandler {

  public final SocketConnection session;

  public ChannelWriter(SocketConnection session) {
    super(session);
    this.session = session;
  }

  public void handleMessage(Object[] args) throws IOException {
    // Only the first two entries, the frame buffer and the ChannelConnection, are passed on; any
    // further entries are dropped.
    writeData(new Object[]{args[0], args[1]});
  }

  public void writeData(Object[] args) throws IOException {
    ByteBuffer buffer = (ByteBuffer) args[0];
    ChannelConnection connection = (ChannelConnection) args[1];

    // A closed session makes the call a silent no-op: the buffer is neither parsed nor queued, and
    // no exception is thrown.
    if (!SocketConnection.isClosed(new Object[]{this.session})) {
      VersionProvider genericFrame = FrameParser.readFrame(new Object[]{buffer});
      int type = genericFrame.getVersion(new Object[0]);
      // Any other version is rejected with StreamError before the cast below, so the cast to
      // BufferPacket is reached only for version 2 frames.
      if (type != 2) {
        throw new StreamError(messages[0], 0);
      }

      BufferPacket bufferPacket = (BufferPacket) genericFrame;
      SocketConnection.logAt(new Object[]{this.session, SecureChannel.log, Level.FINE, messages[1], new Object[]{SocketConnection.getAddress(new Object[]{this.session}), connection.getId(new Object[0]), Integer.valueOf(bufferPacket.buffer.limit())}});

      SocketConnection.getWriteBuffer(new Object[]{this.session}).put(bufferPacket.buffer);
      SocketConnection.setWriteTime(new Object[]{this.session, System.currentTimeMillis()});

      // The OR keeps interests already set, so a key registered for OP_READ (1) becomes 1 | 4 = 5
      // and is reported both readable and writable.
      SocketConnection.getSelectionKey(new Object[]{this.session}).interestOps(SocketConnection.getSelectionKey(new Object[]{this.session}).interestOps() | SelectionKey.OP_WRITE);
    }
  }

  /**
   * The EmptyMarker argument is ignored; this delegates to the one-argument constructor.
   */
  public ChannelWriter(SocketConnection session, EmptyMarker marker) {
    this(session);
  }

  /**
   * Decoded message strings.
   */
  public static final String[] messages;

  static {
    // Fills the two slots by slicing segments from a source string. The first segment is 44 chars,
    // and each later length is the char just after the previous segment. Every char is XORed with
    // one of seven key values, chosen by its index modulo 7.
    String[] decoded = new String[2];
    int index = 0;
    int segmentLength = 44;
    int start = 0;
    while (true) {
      char[] chars = "".substring(Math.min(start, "".length()), Math.min(start + segmentLength, "".length())).toCharArray();
      int j = 0;
      while (j < chars.length) {
        char key;
        switch (j % 7) {
        case 0:
          key = 21;
          break;

        case 1:
          key = 123;
          break;

        case 2:
          key = 107;
          break;

        case 3:
          key = 83;
          break;

        case 4:
          key = 89;
          break;

        case 5:
          key = 117;
          break;

        default:
          key = 64;
        }
        chars[j] ^= key;
        j++;
      }
      decoded[index++] = StringUtils.toInternedString(chars);
      int end = start + segmentLength;
      // Stops once position 93 is reached or both slots are filled, whichever comes first.
      if (end >= 93 || index == decoded.length) {
        break;
      }
      segmentLength = end < "".length() ? "".charAt(end) : 0;
      start = end + 1;
    }
    messages = decoded;
  }


}
