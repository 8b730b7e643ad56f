/*
 * Runs a single-threaded NIO event loop. Other threads hand it work through execute, which queues
 * a Runnable and wakes the selector. register attaches a Pair of handler and optional listener to
 * each channel key. selectLoop repeatedly runs one queued task, selects, sweeps every key's
 * listener at most once per selectTimeout milliseconds, and passes each ready key to its handler.
 * fail records a Throwable and queues a SelectorCloser, and runLoop rethrows that Throwable when
 * the loop ends by exception.
 */
package app.net;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SelectorLoop implements ChannelRegistrar {
    public static boolean debugFlag;

    /**
     * Runnables waiting for the loop thread; one is polled per iteration, and any left over are
     * discarded when runLoop exits.
     */
    public ConcurrentLinkedQueue tasks;

    public Selector selector;

    public Throwable failure;

    /**
     * Milliseconds for a bounded select and the minimum gap between listener sweeps; 0 makes
     * select block until a key is ready or wakeup is called.
     */
    public int selectTimeout;

    public long lastCheck;

    /**
     * Id of the thread that last entered selectLoop.
     */
    public long threadId;

    public SelectorLoop() throws IOException {
        this(0);
    }

    public SelectorLoop(int selectTimeout) throws IOException {
        super();

        this.tasks = new ConcurrentLinkedQueue();
        this.lastCheck = 0L;
        boolean localDebugFlag = debugFlag;
        this.selector = Selector.open();

        this.selectTimeout = selectTimeout;
        if (localDebugFlag) ChannelConnection.bytesCopied++;
    }

    public static Selector getSelector(Object[] arguments) {
        return ((SelectorLoop)arguments[0]).selector;
    }

    @Override
    public synchronized void execute(Object[] arguments) throws ClosedChannelException {
        Runnable runnable = (Runnable)arguments[0];

        boolean localDebugFlag = debugFlag;

        // Refuses tasks once the selector is closed, since no loop would run them.
        if (!selector.isOpen()) {
            throw new ClosedChannelException();
        }

        tasks.add(runnable);
        // Wakes a blocking select so the new task runs on the next iteration instead of after the
        // timeout.
        selector.wakeup();

        boolean usePool = ChannelConnection.bytesCopied != 0;
        if (usePool) debugFlag = !localDebugFlag;
    }

    @Override
    public SelectionKey register(Object[] arguments) throws ClosedChannelException {
        AbstractSelectableChannel channel = (AbstractSelectableChannel)arguments[0];
        Integer interest = (Integer)arguments[1];
        Callback2 callback = (Callback2)arguments[2];

        // The callback becomes the Pair's handler, and also its listener only when it implements
        // Listener.
        SelectionKey key = keyFor(
            new Object[] { channel, interest, callback, callback instanceof Listener ? callback : null }
        );

        return key;
    }

    @Override
    public SelectionKey keyFor(Object[] arguments) throws ClosedChannelException {
        AbstractSelectableChannel channel = (AbstractSelectableChannel)arguments[0];
        int interest = ((Integer)arguments[1]).intValue();
        Callback2 callback = (Callback2)arguments[2];
        Listener listener = (Listener)arguments[3];

        Pair pair = new Pair(callback, listener);
        // The Pair becomes the key's attachment, which attachmentOf reads back; a closed channel
        // makes register throw ClosedChannelException.
        return channel.register(selector, interest, pair);
    }

    public void runLoop(Object[] arguments) throws Throwable {
        if (!selector.isOpen()) return;

        // When a queued SelectorCloser closes the selector, the selectNow that follows it throws
        // ClosedSelectorException, which is caught here and replaced by the recorded failure.
        try {
            selectLoop(new Object[0]);
        }
        catch (Throwable e) {
            // a failure reported through fail() takes precedence
            if (failure != null) throw failure;
            throw e;
        }
        finally {
            // Clearing in finally drops any tasks still queued, whether the loop ended normally or
            // by exception.
            tasks.clear();
        }
    }

    public final void notifyListener(Object[] arguments) {
        SelectionKey key = (SelectionKey)arguments[0];

        Pair pair = attachmentOf(new Object[] { key });
        if (pair != null) {
            Listener listener = pair.listener;
            if (listener != null) {
                listener.onChanged(new Object[0]);
            }
        }
    }

    public synchronized void fail(Object[] arguments) throws ClosedChannelException {
        Throwable throwable = (Throwable)arguments[0];

        failure = throwable;
        Runnable closer = new SelectorCloser(this);
        execute(new Object[] { closer });
    }

    public final void dispatchKey(Object[] arguments) {
        SelectionKey key = (SelectionKey)arguments[0];

        Pair pair = attachmentOf(new Object[] { key });
        if (pair != null) {
            Callback2 handler = pair.handler;
            if (handler != null) {
                handler.onSelected(new Object[] { key });
            }
        }
    }

    public final Pair attachmentOf(Object[] arguments) {
        SelectionKey object = (SelectionKey)arguments[0];

        Object attachment = object.attachment();

        // Keys attached to anything other than a Pair yield null, so dispatchKey and
        // notifyListener skip them.
        if (!(attachment instanceof Pair)) return null;

        return (Pair)attachment;
    }

    public final void selectLoop(Object[] arguments) throws IOException {
        boolean localDebugFlag = debugFlag;

        threadId = Thread.currentThread().getId();

        while (selector.isOpen()) {
            // Runs at most one task per iteration so queued work and channel events interleave;
            // after a task, the non-blocking selectNow avoids stalling while more tasks may be
            // waiting.
            Runnable nextTask = (Runnable)tasks.poll();

            int readyCount = 0;
            if (nextTask != null) {

                nextTask.run();

                readyCount = selector.selectNow();
                if (localDebugFlag) {
                    if (selectTimeout > 0) {
                        readyCount = selector.select(selectTimeout);
                        if (localDebugFlag) readyCount = selector.select();
                    }
                    else {
                        readyCount = selector.select();
                    }
                }
            }
            else {
                if (selectTimeout > 0) {
                    readyCount = selector.select(selectTimeout);
                    if (localDebugFlag) readyCount = selector.select();
                }
                else {
                    readyCount = selector.select();
                }
            }

            // nothing registered and nothing queued: the loop is finished
            if (selector.keys().size() == 0 && tasks.size() == 0) {
                selector.close();
                if (!localDebugFlag) return;
            }

            // periodically notify the listener of every registered key
            long currentTime = System.currentTimeMillis();
            // lastCheck starts at 0, so the first iteration always sweeps; with a timeout of 0, a
            // sweep happens whenever the clock has moved past the last one.
            if (currentTime > lastCheck + selectTimeout) {
                Set keys = selector.keys();
                Iterator iterator = keys.iterator();
                checkKeys: {
                    while (iterator.hasNext()) {
                        SelectionKey key = (SelectionKey)iterator.next();
                        notifyListener(new Object[] { key });

                        if (localDebugFlag) break checkKeys;
                    }

                    lastCheck = currentTime;
                }
            }

            if (readyCount == 0) continue;

            Set selected = selector.selectedKeys();

            Iterator iterator = selected.iterator();
            while (iterator.hasNext()) {
                SelectionKey key = (SelectionKey)iterator.next();
                dispatchKey(new Object[] { key });

                if (localDebugFlag) return;
            }

            // The selector never removes keys from its selected set itself, so without this clear
            // the same keys would be dispatched again on the next pass.
            selected.clear();

            if (localDebugFlag) break;
        }
    }

}
