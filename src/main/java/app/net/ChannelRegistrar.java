package app.net;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;

/**
 * Registers channels with a selector and queues tasks to run on its thread.
 */
public interface ChannelRegistrar {
    SelectionKey register(Object[] arguments) throws ClosedChannelException;

    SelectionKey keyFor(Object[] arguments) throws ClosedChannelException;

    void execute(Object[] arguments) throws ClosedChannelException;
}
