package app.net;

public class AudioConfig
  {

    public boolean enabled = true;

    public int sampleRate = 16000;

    public int maxSampleRate = 21000;

    public int bufferSize = 16384;

    public int chunkSize = 16384;

    public int mode = 0;

    public int streamBufferSize = 65536;

    public int streamWindow = 65536;

    public int minBufferSize = 4096;

  }
