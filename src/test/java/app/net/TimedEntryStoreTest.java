package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimedEntryStoreTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("timed", 0);
    }

    private static TimedEntryStore store() {
        return new TimedEntryStore(new SharedPreferencesStore(prefs()));
    }

    private static Record record(String key, long expires) {
        Record record = new Record(0);
        record.key = key;
        record.value = key + "=v";
        record.expires = expires;
        return record;
    }

    // Saved records come back in a new store on the same preferences; an expired one is
    // dropped and the drop is saved (the store's key is hidden, so the text sits under "").
    @Test
    public void savedRecordsComeBackAndExpiredAreDropped() {
        long now = System.currentTimeMillis();
        store().save(new Object[]{new ArrayList<>(Arrays.asList(record("live", now + 60000), record("old", now - 1)))});
        ArrayList entries = store().getEntries(new Object[0]);
        assertEquals(1, entries.size());
        Record live = (Record) entries.get(0);
        assertEquals("live", live.key);
        assertEquals("live=v", live.value);
        assertEquals(now + 60000, live.expires);
        JsonArray saved = new JsonArray(new JsonReader(prefs().getString("", null)));
        assertEquals(1, Record.fromJsonArray(new Object[]{saved}).size());
    }

    // Stored text that does not read as records (bad JSON, bad expiry) leaves the store empty.
    @Test
    public void unreadableStoredTextGivesNoEntries() {
        for (String text : new String[]{"[[\"k\", \"v\"", "[[\"k\", \"v\", \"soon\"]]"}) {
            prefs().edit().putString("", text).commit();
            assertTrue(text, store().getEntries(new Object[0]).isEmpty());
        }
    }
}
