package app.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/*
 * A small stand-in for the client of a crash-report server that cannot be had here.
 * It sends nothing and answers nothing: it only keeps what it is handed.
 */
public class CrashReporter {

    public final Context context;
    public final String apiKey;
    public final String cacheKey;

    // the arguments of each report call, in order
    public final List<Object[]> reports = new ArrayList<>();

    public CrashReporter(Context context, String apiKey, String cacheKey) {
        this.context = context;
        this.apiKey = apiKey;
        this.cacheKey = cacheKey;
    }

    // {tag, throwable}
    public synchronized void reportThrowable(Object[] args) {
        reports.add(args);
    }

    // {key, text}
    public synchronized void queueReport(Object[] args) {
        reports.add(args);
    }
}
