/*
 * Runnable that closes its SelectorLoop's selector and ignores any IOException; fail() queues it
 * so the close runs on the loop's own thread.
 */
package app.net;

import java.io.IOException;
import java.nio.channels.Selector;

public class SelectorCloser implements Runnable {
    public final SelectorLoop loop;

    public SelectorCloser(SelectorLoop loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        Selector selector = SelectorLoop.getSelector(new Object[] { loop });
        try {
            selector.close();
        }
        catch (IOException e) {}
    }

}
