/*
 * Uses Robolectric's application and main looper to check what SyncManager does after the
 * application's own start. The singleton is already bound to the application context and marked
 * started. Idling the looper runs the posted startup work and the first refresh, and advancing
 * looper time in steps shows refreshes spaced 55 seconds apart. A listener added to the shared
 * static list counts dispatches and is removed in finally, so later tests see the list unchanged.
 */
package app.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    // The host starts the app from the manifest; its start makes and starts the manager,
    // whose StartupTask broadcasts to the own package and tells the listeners, then ticks every 55 s.
    @Test
    public void appStartRunsStartupThenTicksEvery55s() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SyncApplication);
        // Reading the static field rather than calling getInstance proves that the application's
        // onCreate already made the manager.
        SyncManager manager = SyncManager.instance;
        assertNotNull(manager);
        assertSame(app, SyncManager.getContext(new Object[]{manager}));
        assertTrue(SyncManager.isStarted(new Object[]{manager}));
        // The context is the same, so getInstance returns the existing manager and posts no second
        // startup.
        assertSame(manager, SyncManager.getInstance(app));

        AtomicInteger told = new AtomicInteger();
        Listener listener = args -> told.incrementAndGet();
        SyncManager.listeners.add(listener);
        try {
            // idle runs everything already due, which is the StartupTask and then the first
            // RefreshTask, so two dispatches are counted.
            shadowOf(getMainLooper()).idle();
            Intent sent = null;
            // Keeps the last broadcast carrying the sync action and ignores any other intents the
            // app sent.
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (SyncManager.actionName.equals(intent.getAction())) {
                    sent = intent;
                }
            }
            assertNotNull(sent);
            assertEquals(app.getPackageName(), sent.getPackage());
            // StartupTask and the first tick
            assertEquals(2, told.get());
            System.out.println("host started " + app.getClass().getName() + "; SyncManager started; broadcast "
                    + sent.getAction() + " to package " + sent.getPackage() + "; listeners told " + told.get());

            // 54 seconds is just short of the next tick, so the count stays at 2; one more second
            // reaches it.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(54));
            assertEquals(2, told.get());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(3, told.get());
            // The refresh re-posted itself, so a further tick is already queued.
            assertTrue(manager.mainHandler.hasCallbacks(manager.refreshTask));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(55));
            assertEquals(4, told.get());
        } finally {
            SyncManager.listeners.remove(listener);
        }
    }
}
