/*
 * Receives a buffer and connection, parses a frame from the buffer with FrameParser, and hands
 * that frame with the stored session to SocketConnection.onMessage.
 */
package app.net;

import java.io.IOException;
import java.nio.ByteBuffer;

public class FrameHandler extends AbstractErrorHandler {
   public final SocketConnection session;

   @Override
   public void handleMessage(Object[] args) throws IOException {
      ByteBuffer buffer = (ByteBuffer)args[0];
      ChannelConnection connection = (ChannelConnection)args[1];
      this.decodeFrame(new Object[]{buffer, connection});
   }

   public void decodeFrame(Object[] args) throws IOException {
      ByteBuffer buffer = (ByteBuffer)args[0];
      VersionProvider frame = FrameParser.readFrame(new Object[]{buffer});
      // onMessage is called through the class name, so the session travels as the first array
      // element rather than as the receiver.
      SocketConnection.onMessage(new Object[]{this.session, frame});
   }

   public FrameHandler(SocketConnection session) {
      super(session);
      this.session = session;
   }
}
