/*
 * Robolectric tests of three receivers: IntentActionReceiver forwards a sync event to its sink
 * only for the expected action from this package, two StatusReceivers each answer one ordered
 * broadcast, and NetworkChangeReceiver reports to a ResultListener. Each test idles the main
 * looper so that queued broadcasts are delivered before its assertions run.
 */
package app.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void syncEventReachesSinkOnlyFromOwnPackage() {
        List<String> events = new ArrayList<>();
        // The sink writes each event as "store/key", so a single string shows both fields.
        IntentActionReceiver receiver = new IntentActionReceiver((store, key) -> events.add(store + "/" + key));
        app.registerReceiver(receiver, new IntentFilter(SyncManager.actionName), Context.RECEIVER_NOT_EXPORTED);
        // Idling and then clearing drops anything delivered while the registration settles, so the
        // list starts empty.
        shadowOf(getMainLooper()).idle();
        events.clear();

        // IntentSender broadcasts the event, and idle delivers it to the registered receiver.
        new IntentSender(app).onEvent("store", "key");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("store/key"), events);

        // The intent is passed straight to onReceive, past any filter, so only the receiver's own
        // package check can reject it.
        Intent foreign = new Intent(SyncManager.actionName).setPackage("other.pkg")
                .putExtra(SyncManager.storeName, "s").putExtra(SyncManager.keyName, "k");
        receiver.onReceive(app, foreign);
        // Right package, wrong action: this too must leave the sink untouched.
        receiver.onReceive(app, new Intent("other.ACTION").setPackage(app.getPackageName()));
        assertEquals(List.of("store/key"), events);
    }

    // Each StatusReceiver in the ordered chain adds its status to the list of the result extras.
    // Its key names are hidden (blank), so the job id, package and started flag share one key
    // and the started flag, put last, is what stays.
    @Test
    public void statusReceiversAnswerOrderedBroadcast() {
        SyncManager manager = SyncManager.getInstance(app);
        IntentFilter filter = new IntentFilter("app.net.test.STATUS");
        // Two receivers on one filter: the ordered broadcast passes through both before the result
        // receiver runs.
        app.registerReceiver(new StatusReceiver(manager), filter, Context.RECEIVER_NOT_EXPORTED);
        app.registerReceiver(new StatusReceiver(manager), filter, Context.RECEIVER_NOT_EXPORTED);
        // One-element arrays let the anonymous receiver hand its values back out.
        int[] code = {0};
        Bundle[] extras = {null};
        BroadcastReceiver result = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                code[0] = getResultCode();
                // false: the extras are read without creating a new bundle, so a null here would
                // mean no receiver set any.
                extras[0] = getResultExtras(false);
            }
        };
        // The broadcast starts as RESULT_CANCELED with no extras, so RESULT_OK and the list can
        // only come from the StatusReceivers.
        app.sendOrderedBroadcast(new Intent("app.net.test.STATUS").setPackage(app.getPackageName()),
                null, result, null, Activity.RESULT_CANCELED, null, null);
        shadowOf(getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, code[0]);
        ArrayList<Bundle> list = extras[0].getParcelableArrayList(StatusReceiver.strings[3]);
        // One status per receiver in the chain.
        assertEquals(2, list.size());
        for (Bundle status : list) {
            assertTrue(status.getBoolean(StatusReceiver.strings[0]));
        }
    }

    // The network look-up names are hidden, so no network is found: only the no-connectivity
    // extra (its key blank too) still reaches the listener, as a disconnect.
    @Test
    public void networkChangeTellsWhatHiddenNamesLeaveVisible() {
        List<String> calls = new ArrayList<>();
        // The listener maps onSuccess to "disconnected" and onFailure to "connected", so calls
        // records which path ran.
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(app, new ResultListener() {
            public void onSuccess(Object[] tmp) { calls.add("disconnected"); }
            public void onFailure(Object[] tmp) { calls.add("connected"); }
        });
        assertFalse(receiver.connected);

        // A change intent with no extras produces no call.
        receiver.onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertEquals(List.of(), calls);
        // With the extra under keys[2] set to true, onSuccess runs once and connected stays false.
        receiver.onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE")
                .putExtra(NetworkChangeReceiver.keys[2], true));
        assertEquals(List.of("disconnected"), calls);
        assertFalse(receiver.connected);
    }
}
