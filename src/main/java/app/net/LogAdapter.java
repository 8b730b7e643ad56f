package app.net;

public class LogAdapter extends AbstractLogger {

  public LogAdapter() {
    super(0);
  }

  @Override
  public void onStart(Object[] args) {
    String logTag = (String) args[0];
    String message = (String) args[1];
    Exception error = (Exception) args[2];

  }

  @Override
  public void onStop(Object[] args) {
    String logTag = (String) args[0];
    String message = (String) args[1];
  }

  @Override
  public void logVerbose(Object[] args) {
    String logTag = (String) args[0];
    String info = (String) args[1];
    String metaInfo = (String) args[2];

  }

  @Override
  public void logWarning(String logTag, String message, Boolean formalLogEntrance) {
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
