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
	public void onEvent(String arg1, String arg2) {
		String action = SyncManager.actionName;
		Intent intent = new Intent(action);
		intent.putExtra(SyncManager.storeName, arg1);
		intent.putExtra(SyncManager.keyName, arg2);

		// Only our own package receives the broadcast.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
