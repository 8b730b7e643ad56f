/*
 * Filters log events with a per-key change check, writes log lines through SyncManager's logger
 * and sends reportable events to a CrashReporter, and does all this only until the expiry time
 * passes. getInstance must run first: it builds the single instance, attaches the reporter and
 * preferences, then runs loadCache and reportUsage. shouldReport keeps the last value and report
 * time for each key in the two concurrent maps and copies them into preferences through
 * storeValue, so its decisions survive restarts. Log text and preference keys come from the
 * strings table that the static initializer fills.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class Analytics extends AbstractLogger {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static Analytics instance;

    /**
     * Last value passed to shouldReport for each key; the key is its second argument.
     */
    public final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    /**
     * Time in milliseconds when each key was last judged reportable.
     */
    public final ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();

    /**
     * Once System.currentTimeMillis() exceeds this, the logging and reporting methods return at
     * once and do nothing.
     */
    public static final long expiry;

    /**
     * Null unless getInstance sets it; the methods check it and return before sending anything
     * while it is null.
     */
    public CrashReporter store;

    /**
     * Text pieces for log lines and preference keys, looked up by position.
     */
    public static final String[] strings;

    /**
     * Passes 0 to the AbstractLogger constructor; store and prefs stay null until getInstance sets
     * them.
     */
    public Analytics() {
        super(0);
    }

    public static void checkConfig(Object[] args) {
        Context ctx = (Context) args[0];
        String apiKey = (String) args[1];
        String cacheKey = (String) args[2];
    }

    /**
     * The arguments are context, API key and cache key, and only the first call uses them. store
     * and prefs are set before loadCache and reportUsage run, because both return early while
     * prefs is null, and reportUsage also returns early while store is null.
     */
    public static Analytics getInstance(Object[] args) {
        Context ctx = (Context) args[0];
        String apiKey = (String) args[1];
        String cacheKey = (String) args[2];
        if (instance == null) {
            checkConfig(new Object[]{ctx, apiKey, cacheKey});
            instance = new Analytics();
            instance.store = new CrashReporter(ctx, apiKey, cacheKey);
            instance.prefs = ctx.getSharedPreferences(strings[4], Context.MODE_PRIVATE);
            instance.loadCache(new Object[0]);
            instance.reportUsage(new Object[0]);
        }
        return instance;
    }

    /**
     * The arguments are the value, the key and the exception. When shouldReport accepts the pair,
     * one line is logged and the exception goes to store; with Log.verbose off it stops there.
     * With verbose on, or when the pair is rejected, a second line is logged too.
     */
    @Override
    public void onStart(Object[] args) {
        String stack = (String) args[0];
        String taskType = (String) args[1];
        Exception event = (Exception) args[2];
        boolean verbose = Log.verbose;
        if (System.currentTimeMillis() > expiry) {
            return;
        }
        if (shouldReport(new Object[]{stack, taskType})) {
            SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[21] + stack + strings[17] + taskType});
            if (store == null) {
                return;
            }
            store.reportThrowable(new Object[]{stack, event});
            if (!verbose) {
                return;
            }
        }
        SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[0] + stack + strings[17] + taskType});
    }

    /**
     * Uses the same checks as onStart, but a reportable pair is queued as text with queueReport
     * instead of being sent as a throwable.
     */
    @Override
    public void onStop(Object[] args) {
        String outputKey = (String) args[0];
        String result = (String) args[1];
        boolean verbose = Log.verbose;
        if (System.currentTimeMillis() > expiry) {
            return;
        }
        if (shouldReport(new Object[]{outputKey, result})) {
            SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[21] + outputKey + strings[17] + result + ""});
            if (store == null) {
                return;
            }
            store.queueReport(new Object[]{outputKey, result});
            if (!verbose) {
                return;
            }
        }
        SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[0] + outputKey + strings[17] + result + ""});
    }

    /**
     * The check runs on the raw and formatted input, but the queued report pairs the raw input
     * with the third argument.
     */
    @Override
    public void logVerbose(Object[] args) {
        String rawInput = (String) args[0];
        String formattedInput = (String) args[1];
        String stack = (String) args[2];
        boolean verbose = Log.verbose;
        if (System.currentTimeMillis() > expiry) {
            return;
        }
        if (shouldReport(new Object[]{rawInput, formattedInput})) {
            SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[16] + rawInput + strings[8] + formattedInput});
            if (store == null) {
                return;
            }
            store.queueReport(new Object[]{rawInput, stack});
            if (!verbose) {
                return;
            }
        }
        SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[18] + rawInput + strings[17] + formattedInput});
    }

    /**
     * condition is unboxed, so a null Boolean throws NullPointerException. When condition is
     * false, or with Log.verbose on, shouldReport runs again and its result is dropped; a changed
     * or day-old value is still recorded and persisted.
     */
    @Override
    public void logWarning(String tag, String message, Boolean condition) {
        boolean verbose = Log.verbose;
        if (System.currentTimeMillis() > expiry) {
            return;
        }
        if (condition) {
            onStop(new Object[]{tag, message});
            if (!verbose) {
                return;
            }
        }
        shouldReport(new Object[]{tag, message});
    }

    /**
     * There is no shouldReport check here, so every call before expiry is queued as long as store
     * is set.
     */
    @Override
    public void logError(String mode, String eventData) {
        if (System.currentTimeMillis() > expiry) {
            return;
        }
        if (store != null) {
            store.queueReport(new Object[]{mode, eventData});
        }
    }

    /**
     * Same flow as onStart, with the message and stack trace as the checked pair and t sent to
     * store.
     */
    @Override
    public void logException(String errorMessage, String fullStackTrace, Throwable t) {
        boolean verbose = Log.verbose;
        if (System.currentTimeMillis() > expiry) {
            return;
        }
        if (shouldReport(new Object[]{errorMessage, fullStackTrace})) {
            SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[21] + errorMessage + strings[17] + fullStackTrace});
            if (store == null) {
                return;
            }
            store.reportThrowable(new Object[]{errorMessage, t});
            if (!verbose) {
                return;
            }
        }
        SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[11] + errorMessage + strings[17] + fullStackTrace});
    }

    /**
     * Queues one usage report when the stored last-report time is 0 or old enough, then logs the
     * elapsed days. Any exception is printed, not rethrown.
     */
    public final void reportUsage(Object[] args) {
        boolean verbose = Log.verbose;
        try {
            if (System.currentTimeMillis() > expiry) {
                return;
            }
            if (prefs == null || store == null) {
                return;
            }
            long now = System.currentTimeMillis();
            // A missing entry reads as 0, which counts as never reported.
            long lastReport = prefs.getLong(strings[3], 0);
            // report at most once every 30 days
            if (lastReport == 0 || now - lastReport >= 30 * 24 * 60 * 60 * 1000L) {
                try {
                    SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[31]});
                    store.queueReport(new Object[]{strings[13], strings[14]});
                    prefs.edit().putLong(strings[22], now).apply();
                } catch (Exception e) {
                    throw e;
                }
                if (!verbose) {
                    return;
                }
            }
            // Integer division truncates, so 90 hours since the last report gives 3 days. When
            // lastReport is 0, this counts days since the epoch.
            long daysSince = (now - lastReport) / (24 * 60 * 60 * 1000L);
            SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[2] + daysSince + strings[27]});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // true when the value for this key changed or was last reported at least a day ago
    public final boolean shouldReport(Object[] args) {
        String stack = (String) args[0];
        String taskType = (String) args[1];
        try {
            // A null on either side logs a notice and returns false without touching the maps.
            if (stack == null || taskType == null) {
                SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[26]});
                return false;
            }
            long now = System.currentTimeMillis();
            String prevStack = values.get(taskType);
            Long prevTime = timestamps.get(taskType);
            try {
                SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[15] + taskType + strings[9] + stack + strings[5] + prevStack + ""});
            } catch (Exception e) {
                throw e;
            }
            // On the first sight of a key, or a new value for it, both maps are updated and
            // persisted, and the pair is reportable.
            if (prevStack == null || !prevStack.equals(stack)) {
                SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[30] + taskType + strings[10]});
                values.put(taskType, stack);
                timestamps.put(taskType, now);
                storeValue(new Object[]{taskType, stack, now});
                return true;
            } else if (prevTime != null && now - prevTime >= 24 * 60 * 60 * 1000L) {
                long hoursLeft = (now - prevTime) / (60 * 60 * 1000L);
                SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[24] + hoursLeft + strings[7] + taskType + strings[29]});
                timestamps.put(taskType, now);
                storeValue(new Object[]{taskType, stack, now});
                return true;
            } else {
                long hoursLeft = 0;
                try {
                    // Hours still to wait, truncated: a report 5.5 hours ago gives (24 - 5.5) / 1
                    // = 18. A key with a value but no stored time gives 0.
                    hoursLeft = prevTime != null ? (24 * 60 * 60 * 1000L - (now - prevTime)) / (60 * 60 * 1000L) : 0;
                } catch (Exception e) {
                    throw e;
                }
                SyncManager.getLoggerSync(new Object[0]).info(new Object[]{strings[20] + taskType + strings[1] + hoursLeft + strings[28]});
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves one key's value and time under two prefixed preference keys using an asynchronous
     * apply. Does nothing while prefs is null and prints any error. The third argument must be a
     * Long.
     */
    public final void storeValue(Object[] args) {
        String taskType = (String) args[0];
        String stack = (String) args[1];
        long time = (Long) args[2];
        try {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(strings[6] + taskType, stack);
                editor.putLong(strings[19] + taskType, time);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the in-memory maps from preferences. Entries under one prefix become values and
     * entries under another become timestamps. A timestamp 24 hours old or older is deleted, along
     * with its matching value entry, instead of being loaded.
     */
    public final void loadCache(Object[] args) {
        boolean verbose = Log.verbose;
        if (prefs == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String key = entry.getKey();
                if (verbose) {
                    return;
                }
                if (key.startsWith(strings[23])) {
                    String taskType = key.substring(strings[23].length());
                    String value = prefs.getString(key, null);
                    if (value != null) {
                        try {
                            values.put(taskType, value);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    if (!verbose) {
                        continue;
                    }
                }
                try {
                    if (key.startsWith(strings[12])) {
                        String taskType = key.substring(strings[12].length());
                        long time = prefs.getLong(key, 0);
                        // A time of 0 or less, which includes a missing one, is skipped.
                        if (time > 0) {
                            try {
                                // drop entries older than a day
                                if (now - time >= 24 * 60 * 60 * 1000L) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.remove(key);
                                    editor.remove(strings[23] + taskType);
                                    editor.apply();
                                    values.remove(taskType);
                                    if (!verbose) {
                                        continue;
                                    }
                                }
                            } catch (Exception e) {
                                throw e;
                            }
                            try {
                                timestamps.put(taskType, time);
                            } catch (Exception e) {
                                throw e;
                            }
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a ClassCastException when getString reads a non-string entry,
            // clears the whole preference file and both maps, so no partial cache remains.
            e.printStackTrace();
            try {
                prefs.edit().clear().apply();
                values.clear();
                timestamps.clear();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Set by getInstance; null on instances built only with the constructor.
     */
    public SharedPreferences prefs;

    static {
        // Fills up to 32 entries by cutting pieces from two packed tables in turn.
        String[] rawStrings = new String[32];
        int rawIdx = 0;
        // packed tables: each entry is preceded by its length character, the first length is given here
        String dStrKeys = "";
        // End position of the current table; once the next length position reaches it, the loop
        // moves to the second table or stops.
        int strScramble = 708;
        char dStrSchema = 29;
        int dStrPos = 0;
        boolean secondTable = false;
        while (rawIdx < rawStrings.length) {
            // Both substring bounds are clamped to the table length, so a short table yields
            // shorter or empty pieces instead of throwing.
            char[] rawChars = dStrKeys.substring(Math.min(dStrPos, dStrKeys.length()), Math.min(dStrPos + dStrSchema, dStrKeys.length())).toCharArray();
            int rawIndex = 0;
            // undo the per-character XOR with a repeating seven-value key
            while (rawIndex < rawChars.length) {
                char temp = rawChars[rawIndex];
                switch (rawIndex % 7) {
                    case 0: {
                        temp ^= 116;
                        break;
                    }

                    case 1: {
                        temp ^= 44;
                        break;
                    }

                    case 2: {
                        temp ^= 15;
                        break;
                    }

                    case 3: {
                        temp ^= 93;
                        break;
                    }

                    case 4: {
                        temp ^= 7;
                        break;
                    }

                    case 5: {
                        temp ^= 48;
                        break;
                    }

                    default: {
                        temp ^= 24;
                        break;
                    }
                }
                rawChars[rawIndex] = temp;
                rawIndex++;
            }
            rawStrings[rawIdx++] = StringUtils.toInternedString(rawChars);
            // The character just after a piece gives the next piece's length, and reading resumes
            // one position past it. Past the end of the table the length becomes 0.
            int dStrIndex = dStrPos + dStrSchema;
            if (dStrIndex < strScramble) {
                dStrSchema = dStrIndex < dStrKeys.length() ? dStrKeys.charAt(dStrIndex) : 0;
                dStrPos = dStrIndex + 1;
            } else if (!secondTable) {
                // continue with the second table
                dStrKeys = "";
                strScramble = 80;
                dStrSchema = '0';
                dStrPos = 0;
                secondTable = true;
            } else {
                // Stopping here leaves any unfilled slots null.
                break;
            }
        }
        strings = rawStrings;
        // Must come after the assignment to strings, because dateMillis reads its time zone ID
        // from that table.
        expiry = dateMillis(new Object[]{2026, 5, 1});
    }

    /**
     * The arguments are year, 1-based month and day, and the month is shifted to Calendar's
     * 0-based form (1 becomes 0). The result is midnight in the zone named by strings[25]; an
     * unknown zone ID falls back to GMT. Any exception returns Long.MAX_VALUE, so expiry would
     * never pass.
     */
    public static long dateMillis(Object[] args) {
        int year = (Integer) args[0];
        int month = (Integer) args[1];
        int day = (Integer) args[2];
        try {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(strings[25]));
            cal.set(year, month - 1, day, 0, 0, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }
}
