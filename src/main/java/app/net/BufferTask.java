/*
 * Holds a connection, buffer, timeout, priority and callback in final fields so that a write can
 * run later on any thread; running it passes them all to ChannelConnection.dispatchWrite.
 */
package app.net;

import java.nio.ByteBuffer;

public class BufferTask
  implements Runnable
  {

    public final ChannelConnection owner;

    public final ByteBuffer buffer;

    public final int timeout;

    public final int priority;

    public final ResultCallback callback;

    public BufferTask( final ChannelConnection source, final ByteBuffer buffer, final int timeout, final int priority, final ResultCallback callback )
      {
        owner = source;
        this.buffer = buffer;
        this.timeout = timeout;
        this.priority = priority;
        this.callback = callback;
      }

    @Override// Runnable
    public void run()
      {
        // The values go into one Object array in the order owner, buffer, timeout, priority,
        // callback.
        ChannelConnection.dispatchWrite( new Object[] { this.owner, this.buffer, this.timeout, this.priority, this.callback } );

      }

  }
