/*
 * Listens for broadcasts whose action equals SyncManager.actionName and passes their store and key
 * string extras to an EventSink, but only when the intent names this application's own package.
 */
package app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class IntentActionReceiver
extends BroadcastReceiver
  {

    public final EventSink listener;

    /**
     * @param sender EventSink
     */
    public IntentActionReceiver( final EventSink sender )
      {
        listener = sender;
      }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive( final Context context, final Intent intent )
      {

        // Any other action is ignored without touching the listener.
        if ( intent.getAction().equals( SyncManager.actionName ) )
          {
            final Context appContext = context.getApplicationContext();
            final String ownPackage = appContext.getPackageName();

            // This is null unless the sender set a target package, and String.equals(null) is
            // false, so broadcasts that were not addressed explicitly are dropped.
            String callerPackage = intent.getPackage();

            // only accept broadcasts addressed to this application
            if ( ownPackage.equals( callerPackage ) )
              listener.onEvent( intent.getStringExtra( SyncManager.storeName ), intent.getStringExtra( SyncManager.keyName ) );

          }
      }
  }
