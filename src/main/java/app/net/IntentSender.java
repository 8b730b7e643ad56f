package app.net;

import android.content.Context;
import android.content.Intent;

public final class IntentSender implements EventSink {
	public final Context context;

	public IntentSender(Context context) {
		this.context = context;
	}

	/**
	 * Puts the fields passed in into an Intent and broadcasts it.
	 */
	@Override
	public void onEvent(String store, String key) {
		String action = SyncManager.actionName;
		Intent intent = new Intent(action);
		intent.putExtra(SyncManager.storeName, store);
		intent.putExtra(SyncManager.keyName, key);

		// Only our own package receives the broadcast.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
