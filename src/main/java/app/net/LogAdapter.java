/*
 * A logger whose six overridden lifecycle and log methods do nothing, so every message given to it
 * is discarded; both constructors pass 0 to AbstractLogger.
 */
package app.net;

public class LogAdapter extends AbstractLogger {

  public LogAdapter() {
    super(0);
  }

  @Override
  public void onStart(Object[] args) {
  }

  @Override
  public void onStop(Object[] args) {
  }

  @Override
  public void logVerbose(Object[] args) {
  }

  @Override
  public void logWarning(String logTag, String message, Boolean condition) {
  }

  @Override
  public void logError(String logTag, String message) {
  }

  @Override
  public void logException(String logTag, String message, Throwable t) {
  }

  public LogAdapter(int unused) {
    super(0);
  }
}
