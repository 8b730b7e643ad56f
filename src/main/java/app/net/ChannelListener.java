/*
 * Declares seven channel event callbacks, each taking its arguments packed into one Object array.
 */
package app.net;

public interface ChannelListener {
    void onOpen(Object[] args);

    void onClose(Object[] args);

    void onRead(Object[] args);

    void onWrite(Object[] args);

    void onConnect(Object[] args);

    void onError(Object[] args);

    void onTimeout(Object[] args);
}
