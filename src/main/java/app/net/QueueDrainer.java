package app.net;

import java.util.LinkedList;

/**
 * Hands the next accepted stream to the callback, or leaves the callback on the
 * channel (with its deadline, when a timeout is given) until one arrives.
 */
public class QueueDrainer implements Runnable {
    public final SecureChannel manager;
    public final ResultCallback callback;
    public final int timeout;

    public QueueDrainer(SecureChannel manager, ResultCallback callback, int timeout) {
        this.manager = manager;
        this.callback = callback;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        if (SecureChannel.isClosed(new Object[]{manager})) {
            callback.onFailure(new Object[]{SecureChannel.getFailure(new Object[]{manager}), null});
            return;
        }
        LinkedList pending = SecureChannel.getPending(new Object[]{manager});
        if (!pending.isEmpty()) {
            callback.onSuccess(new Object[]{pending.removeFirst(), null});
            return;
        }
        if (SecureChannel.getCallback(new Object[]{manager}) != null) {
            callback.onFailure(new Object[]{new SessionStateException("accept already pending"), null});
            return;
        }
        SecureChannel.setCallback(new Object[]{manager, callback});
        SecureChannel.setDeadline(new Object[]{manager, timeout > 0 ? System.currentTimeMillis() + timeout : 0L});
    }
}
