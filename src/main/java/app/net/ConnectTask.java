/*
 * Opens a new stream on a SecureChannel when run. If the channel is closed or its key is invalid,
 * run fails the callback and stops. Otherwise it advances the channel's last stream id and builds
 * a ChannelConnection with the configured stream buffer size. It then queues a record for that id,
 * registers the connection, logs it and hands it to the callback.
 */
package app.net;

import java.util.logging.Level;

public class ConnectTask implements Runnable {
    public static final String LOG_TAG;

    public final ResultCallback callback;

    public final SecureChannel manager;

    static {
        // LOG_TAG is built once at class load by XORing each character with a value picked by its
        // index modulo 7, then interned.
        char[] chars = "".toCharArray();
        int count = chars.length;
        int at = 0;
        if (count <= 1 || count > at) {
            do {
                int step = at;
                while (at < count) {
                    char ch = chars[at];
                    int k = step % 7;
                    chars[at] = (char) (ch ^ (k != 0
                            ? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 111 : 72 : 32 : 73 : 93 : 1 : 102));
                    step++;
                    if (count != 0) {
                        break;
                    }
                    at = count;
                }
                at = step;
            } while (count > at);
        }
        LOG_TAG = StringUtils.toInternedString(chars);
    }

    public ConnectTask(SecureChannel manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {

        // The failure comes from the channel's stored failure, with null in the connection slot
        // because none exists yet.
        if (SecureChannel.isClosed(new Object[]{this.manager}) || !SecureChannel.getKey(new Object[]{this.manager}).isValid()) {
            this.callback.onFailure(new Object[]{
                    SecureChannel.getFailure(new Object[]{this.manager}), null});
            return;
        }

        // advance the stream id by two
        SecureChannel.setLastStreamId(new Object[]{this.manager, SecureChannel.getLastStreamId(new Object[]{this.manager}) + 2});

        // The id is read back after the update, so a last id of 5 gives this stream id 7.
        ChannelConnection conn=
            new ChannelConnection(SecureChannel.getLastStreamId(new Object[]{this.manager}),this.manager,this.manager.config.streamBufferSize);

        PrioritizedRecord generated = new PrioritizedRecord((byte) 0,
          conn.id, 0);

        // queue the frame announcing the new stream
        SecureChannel.submitFrame(new Object[]{this.manager, generated});

        // register conn
        SecureChannel.getStreams(new Object[]{this.manager}).put(conn.id, conn);

        SecureChannel.log.log(Level.INFO, LOG_TAG, conn);

        // Success is reported only after the record is queued and the map entry exists, so the
        // callback can use the stream at once.
        this.callback.onSuccess(new Object[]{conn, null});
    }

}
