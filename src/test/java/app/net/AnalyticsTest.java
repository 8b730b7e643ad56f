/*
 * Checks under Robolectric that an Analytics instance made once its expiry time has passed records
 * nothing. Start, stop, verbose, warning, error, exception and usage calls all leave the crash
 * reporter's report list and the analytics values empty.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    // The expiry (2026-05-01) is past: building works, but no report reaches the crash reporter.
    @Test
    public void reportsAfterExpiryReachNoCrashReporter() {
        Application app = RuntimeEnvironment.getApplication();
        // The test depends on the clock being past Analytics.expiry, and it fails here rather than
        // silently testing the other case.
        assertTrue(System.currentTimeMillis() > Analytics.expiry);
        Analytics.instance = null;
        Analytics analytics = Analytics.getInstance(new Object[]{app, "api", "cache"});
        // The reporter is taken from the instance's store field so its reports can be counted
        // after all the calls.
        CrashReporter reporter = analytics.store;

        Exception error = new Exception("boom");
        analytics.onStart(new Object[]{"stack", "task", error});
        analytics.onStop(new Object[]{"key", "result"});
        analytics.logVerbose(new Object[]{"raw", "formatted", "stack"});
        analytics.logWarning("tag", "message", true);
        analytics.logError("mode", "data");
        analytics.logException("error", "trace", error);
        analytics.reportUsage(new Object[0]);
        assertEquals(0, reporter.reports.size());
        assertEquals(0, analytics.values.size());
    }
}
