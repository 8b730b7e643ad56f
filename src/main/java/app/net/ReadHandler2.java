/*
 * Handles a finished read for a SocketConnection. handleMessage unpacks the buffer and passes it
 * to handleRead. handleRead ignores closed sessions; otherwise it readies the buffer for more
 * input, stamps the read time and restores read interest on the session's selection key.
 */
package app.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

public class ReadHandler2 extends AbstractErrorHandler {
    public final SocketConnection session;

    public ReadHandler2(SocketConnection session) {
        super(session);
        this.session = session;
    }

    @Override
    public void handleMessage(Object[] toArgs) throws IOException {
        ByteBuffer buffer = (ByteBuffer) toArgs[0];
        ChannelConnection connection = (ChannelConnection) toArgs[1];
        handleRead(new Object[]{buffer, connection});
    }

    public void handleRead(Object[] toArgs) {
        ByteBuffer buf = (ByteBuffer) toArgs[0];
        if (SocketConnection.isClosed(new Object[]{this.session})) {
            return;
        }
        // compact moves any unread bytes to the front and leaves the buffer ready for writing, so
        // the next read appends after them.
        buf.compact();
        SocketConnection.setReadTime(new Object[]{this.session, Long.valueOf(System.currentTimeMillis())});
        // re-enable read interest on the selection key
        SocketConnection.getSelectionKey(new Object[]{this.session}).interestOps(SocketConnection.getSelectionKey(new Object[]{this.session}).interestOps() | SelectionKey.OP_READ);
    }
}
