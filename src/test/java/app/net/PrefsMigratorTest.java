/*
 * Checks under Robolectric that building a PrefsMigrator copies each value type from the legacy
 * preferences into its own preferences and records a done marker. Warnings are read from
 * PrefsMigrator's logger through a handler that is attached before each test and removed after it.
 * The static migrated flag is reset before each test so each test starts as a fresh process would.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The file names are hidden (blank), so the legacy file and the new one are the same file,
// and the legacy path resolves to the app's data directory, which holds the prefs and stays.
@RunWith(RobolectricTestRunner.class)
public class PrefsMigratorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only WARNING records are kept, so the list holds exactly what the migrator warned about.
     */
    private final List<String> warnings = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            if (record.getLevel() == Level.WARNING) {
                warnings.add(record.getMessage());
            }
        }
        @Override
        public void flush() {
        }
        @Override
        public void close() {
        }
    };

    @Before
    public void setUp() {
        // a new process
        PrefsMigrator.migrated = false;
        // The logger is reached through the class, so it outlives one test; tearDown removes the
        // handler, or every test run would leave one more handler on it.
        PrefsMigrator.logger.logger.addHandler(handler);
    }

    @After
    public void tearDown() {
        PrefsMigrator.logger.logger.removeHandler(handler);
    }

    @Test
    public void migratesEveryTypeOnceThenDoesNothing() {
        // Mode 0 is MODE_PRIVATE; the legacy file is opened by the name PrefsMigrator keeps at
        // strings[8].
        SharedPreferences legacy = app.getSharedPreferences(PrefsMigrator.strings[8], 0);
        // One value of each supported type is written, and commit is synchronous, so all six are
        // stored before the migrator reads them; 1L << 40 is 1099511627776, above the int range,
        // so the long must stay a long.
        legacy.edit().putString("s", "text").putStringSet("set", Set.of("a", "b")).putInt("i", 7)
                .putBoolean("b", true).putFloat("f", 1.5f).putLong("l", 1L << 40).commit();

        PrefsMigrator migrator = new PrefsMigrator(app);
        Map<String, ?> all = migrator.preferences.getAll();
        assertEquals("text", all.get("s"));
        assertEquals(Set.of("a", "b"), all.get("set"));
        assertEquals(7, all.get("i"));
        assertEquals(true, all.get("b"));
        assertEquals(1.5f, all.get("f"));
        assertEquals(1L << 40, all.get("l"));
        // After a migration the flag under strings[0] reads true.
        assertTrue(migrator.preferences.getBoolean(PrefsMigrator.strings[0], false));
        // the one attempt to delete the legacy file (here the data directory) is refused and told
        assertEquals(List.of(app.getApplicationInfo().dataDir), warnings);

        // Three constructions yield one warning: the first is stopped by the static flag, and the
        // second, after the reset, by what the first run stored.
        new PrefsMigrator(app);
        PrefsMigrator.migrated = false;
        new PrefsMigrator(app);
        assertEquals(1, warnings.size());
    }

    @Test
    public void emptyLegacyFileIsMarkedDone() {
        // With no legacy values the flag under strings[2] is set and nothing is warned.
        PrefsMigrator migrator = new PrefsMigrator(app);
        assertTrue(migrator.preferences.getBoolean(PrefsMigrator.strings[2], false));
        assertEquals(List.of(), warnings);
    }
}
