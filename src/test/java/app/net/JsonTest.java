package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

public class JsonTest {

    private static Object read(String text) {
        return new JsonReader(text).readValue(new Object[0]);
    }

    private static Object literal(String text) {
        return ConfigStore.parseLiteral(new Object[]{text});
    }

    // Escapes, a nested object and an array read into ConfigStore/JsonArray; the text read back matches.
    @Test
    public void readsObjectAndItsTextReadsBack() {
        ConfigStore c = (ConfigStore) read(" {\"s\" : \"a\\nb\\\"\\u0041\\\\\\/\\u0001\", \"o\": {\"k\": \"v\"}, \"a\": [\"x\", [], {}]}");
        assertEquals("a\nb\"A\\/\u0001", c.getString(new Object[]{"s"}));
        assertEquals("v", ((ConfigStore) c.values.get("o")).getString(new Object[]{"k"}));
        JsonArray array = (JsonArray) c.values.get("a");
        assertEquals(3, array.length(new Object[0]));
        assertEquals("x", array.get(new Object[]{0}));
        ConfigStore again = (ConfigStore) read(c.toString());
        assertEquals(c.getString(new Object[]{"s"}), again.getString(new Object[]{"s"}));
        assertEquals(c.toString(), again.toString());
    }

    // Unterminated string, empty value, bad or unknown escape, missing ':' or ',' end in AppRuntimeException.
    @Test
    public void syntaxErrorsThrow() {
        String[] bad = {"{\"a\": \"b", "  ", "\"\\uZZZZ\"", "\"\\x\"", "{\"a\" \"b\"}", "[\"a\" \"b\"]", "{\"a\": \"b\""};
        for (String text : bad) {
            try {
                read(text);
                fail(text);
            } catch (AppRuntimeException expected) {
            }
        }
    }

    // Literals: booleans, null, int/long/double by size and form, else the text; a bare literal reads to its end.
    @Test
    public void literals() {
        assertEquals(Boolean.TRUE, literal("true"));
        assertEquals(Boolean.FALSE, literal("False"));
        assertNull(literal("null"));
        assertEquals(Integer.valueOf(-12), literal("-12"));
        assertEquals(Long.valueOf(4000000000L), literal("4000000000"));
        assertEquals(Double.valueOf(1500), literal("1.5e3"));
        assertEquals("12ab", literal("12ab"));
        assertEquals(Integer.valueOf(42), read(" 42 "));
    }

    // Range checks; writeTo/readFrom through ConfigStore. Its keys are hidden and all "", so the last write
    // wins; readFrom keeps its value where the stored one is not of the asked type.
    @Test
    public void jobConstraints() {
        JobConstraints j = new JobConstraints(true, true, 40);
        for (int bad : new int[]{-1, 101}) {
            try {
                j.setMinChargePercent(bad);
                fail();
            } catch (RuntimeException expected) {
            }
            try {
                j.setCritChargePercent(bad);
                fail();
            } catch (RuntimeException expected) {
            }
        }
        j.minChargePercent = 150;
        assertEquals(20, j.setCritChargePercent(20).critChargePercent);
        assertEquals(100, j.setMinChargePercent(100).minChargePercent);
        ConfigStore stored = j.setCritChargePercent(9).writeTo(new Object[0]);
        assertEquals("{\"\":9}", stored.toString());
        JobConstraints r = new JobConstraints();
        r.readFrom(new Object[]{stored});
        assertFalse(r.requiresCharging);
        assertEquals(9, r.minChargePercent);
        r.readFrom(new Object[]{read("{\"\": \"TRUE\"}")});
        assertTrue(r.requiresIdle);
        assertEquals(9, r.critChargePercent);
    }

    // SettingEntry's keys are hidden, so its fields collapse onto "" and only "enabled" survives in JSON;
    // reading an entry back then fails, as its label is not a string.
    @Test
    public void settingEntryToJsonAndBack() {
        JsonArray array = SettingEntry.toArray(new Object[]{Arrays.asList(new SettingEntry("a", 3, true), new SettingEntry("b", 4, false))});
        assertEquals("[{\"\":true},{\"\":false}]", array.toString());
        try {
            SettingEntry.fromArray(new Object[]{array});
            fail();
        } catch (AppRuntimeException expected) {
        }
    }
}
