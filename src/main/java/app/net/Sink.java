package app.net;

public interface Sink {
   public void open(Object[] params);
   public long length(Object[] params);
   public String name(Object[] params);
   public void write(Object[] params);
   public void flush(Object[] params);
}
