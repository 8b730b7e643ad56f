/*
 * Mutable public settings with defaults: an enabled switch, ping and idle timing, and buffer,
 * chunk, pending and window sizes.
 */
package app.net;

public class AudioConfig
  {

    public boolean enabled = true;

    public int pingInterval = 16000;

    public int idleTimeout = 21000;

    public int bufferSize = 16384;

    public int chunkSize = 16384;

    public int maxPending = 0;

    public int streamBufferSize = 65536;

    public int streamWindow = 65536;

    public int minBufferSize = 4096;

  }
