package app.net;

import android.app.Application;

// The app, named in the manifest: its start gets SyncManager going.
public class SyncApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SyncManager.getInstance(this);
    }
}
