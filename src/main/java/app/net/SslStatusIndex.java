/*
 * Maps the ordinal of each SSLEngineResult.Status constant to a fixed case number from 1 to 4, so
 * results can be switched on; a constant missing at runtime leaves its slot at 0.
 */
package app.net;

import javax.net.ssl.SSLEngineResult;

public class SslStatusIndex {

  public static final int[] indexByStatus;

  static {
    indexByStatus = new int[SSLEngineResult.Status.values().length];

    try {
      indexByStatus[SSLEngineResult.Status.OK.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}

    try {
      indexByStatus[SSLEngineResult.Status.BUFFER_OVERFLOW.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}

    try {
      indexByStatus[SSLEngineResult.Status.BUFFER_UNDERFLOW.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}

    try {
      indexByStatus[SSLEngineResult.Status.CLOSED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}

  }
}
