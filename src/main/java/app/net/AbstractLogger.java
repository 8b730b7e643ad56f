package app.net;

// Base of the report sinks Analytics and LogAdapter.
public abstract class AbstractLogger {

    public AbstractLogger(int unused) {
    }

    // {tag, text, exception}
    public abstract void onStart(Object[] args);

    // {key, text}
    public abstract void onStop(Object[] args);

    // {raw, formatted, stack}
    public abstract void logVerbose(Object[] args);

    public abstract void logWarning(String tag, String message, Boolean condition);

    public abstract void logError(String tag, String message);

    public abstract void logException(String tag, String message, Throwable t);
}
