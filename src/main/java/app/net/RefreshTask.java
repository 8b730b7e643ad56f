package app.net;

import android.os.Handler;

public class RefreshTask implements Runnable {

    public final SyncManager manager;

    public RefreshTask(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        SyncManager.onSyncTick(new Object[]{this.manager});
        Handler handler = SyncManager.getMainHandler(new Object[]{this.manager});
        Runnable runnable = SyncManager.getDelayedRunnable(new Object[]{this.manager});
        handler.postDelayed(runnable, 55000);
    }
}
