/*
 * Closeable exchange that runs with an argument array and returns a Response.
 */
package app.net;

import java.io.Closeable;
import java.io.IOException;

public interface Exchange extends Closeable {
  public Response execute(Object[] params) throws IOException;

  @Override
  public void close() throws IOException;
}
