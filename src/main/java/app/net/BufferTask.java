package app.net;

import java.nio.ByteBuffer;

public class BufferTask
  implements Runnable
  {

    public final ChannelConnection owner;

    public final ByteBuffer buffer;

    public final int offset;

    public final int count;

    public final ResultCallback callback;

    public BufferTask( final ChannelConnection source, final ByteBuffer buffer, final int offset, final int count, final ResultCallback callback )
      {
        owner = source;
        this.buffer = buffer;
        this.offset = offset;
        this.count = count;
        this.callback = callback;
      }

    @Override// Runnable
    public void run()
      {
        ChannelConnection.dispatchWrite( new Object[] { this.owner, this.buffer, this.offset, this.count, this.callback } );

      }

  }
