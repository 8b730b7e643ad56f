/*
 * Interface for storing and reading strings and longs, with a flush.
 */
package app.net;

public interface Sink {
   public void putString(Object[] params);
   public long getLong(Object[] params);
   public String getString(Object[] params);
   public void putLong(Object[] params);
   public void flush(Object[] params);
}
