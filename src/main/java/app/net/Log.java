package app.net;

import java.util.logging.Level;
import java.util.logging.Logger;

// A named logger over java.util.logging.
public class Log {

    // always off: nothing sets it
    public static boolean verbose;

    public final Logger logger;

    public Log(Logger logger) {
        this.logger = logger;
    }

    // {name}
    public static Log create(Object[] args) {
        return new Log(Logger.getLogger((String) args[0]));
    }

    // {level, text}
    public void emit(Object[] args) {
        logger.log((Level) args[0], (String) args[1]);
    }

    // {level, text}
    public void log(Object[] args) {
        emit(args);
    }

    // {text}
    public void info(Object[] args) {
        emit(new Object[]{Level.INFO, args[0]});
    }
}
