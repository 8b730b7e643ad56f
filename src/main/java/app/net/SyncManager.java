package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

// The app's sync manager: started, it posts StartupTask and the repeating RefreshTask on the main looper.
public class SyncManager {

    // the sync event broadcast: its action and the extras for store and key
    public static final String actionName = "app.net.action.SYNC_EVENT";
    public static final String storeName = "app.net.extra.STORE";
    public static final String keyName = "app.net.extra.KEY";

    public static final Log logger = Log.create(new Object[]{SyncManager.class.getName()});

    public static final Listeners listeners = new Listeners();

    public static SyncManager instance;

    public final Context context;
    public final Handler mainHandler;
    public final RefreshTask refreshTask;
    public volatile boolean started;

    public SyncManager(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.refreshTask = new RefreshTask(this);
    }

    // The one manager of the running application, made and started on first use.
    public static synchronized SyncManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SyncManager(app);
            instance.mainHandler.post(new StartupTask(instance));
            instance.mainHandler.post(instance.refreshTask);
            instance.started = true;
        }
        return instance;
    }

    public static boolean isStarted(Object[] args) {
        return ((SyncManager) args[0]).started;
    }

    public static Context getContext(Object[] args) {
        return ((SyncManager) args[0]).context;
    }

    public static Handler getMainHandler(Object[] args) {
        return ((SyncManager) args[0]).mainHandler;
    }

    public static Runnable getDelayedRunnable(Object[] args) {
        return ((SyncManager) args[0]).refreshTask;
    }

    // One refresh: logs and tells the listeners.
    public static void onSyncTick(Object[] args) {
        logger.log(new Object[]{Level.INFO, "sync tick"});
        listeners.dispatch(new Object[0]);
    }

    public static Log getLoggerSync(Object[] args) {
        return logger;
    }

    // The app's listeners, each told on dispatch.
    public static final class Listeners extends CopyOnWriteArrayList<Listener> {
        public void dispatch(Object[] args) {
            for (Listener listener : this) {
                listener.onChanged(args);
            }
        }
    }
}
