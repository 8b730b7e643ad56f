/*
 * Models a labelled integer setting with an enabled flag, and converts it to and from ConfigStore
 * objects and JsonArray lists. fromArray runs each array element through fromObject, and toArray
 * runs each list item through toObject. All of these take their keys from the table built once in
 * the static block. Each conversion copies the static cancelled flag into a local at the start, so
 * a change made during the loop is not seen.
 */
package app.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingEntry {
    public static final String[] table;
    public static boolean cancelled;
    public String label;
    public int value;
    public boolean enabled;

    static {
        String[] decoded = new String[9];
        String raw = "";
        int rawLength = 45;
        char partLength = 3;
        int pos = 0;
        int count = 0;
        boolean secondPart = false;
        while (true) {
            char[] chars = raw.substring(Math.min(pos, raw.length()), Math.min(pos + partLength, raw.length())).toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key = i % 7;
                chars[i] = (char) ((key == 0 ? 119 : key == 1 ? 17 : key == 2 ? 57 : key == 3 ? 68 : key == 4 ? 50 : key == 5 ? 85 : 34) ^ chars[i]);
                i++;
            }
            decoded[count++] = StringUtils.toInternedString(chars);
            int end = pos + partLength;
            // The first source stops once eight slots are filled or its length limit is reached.
            // The second source then continues until the same test fails, and the loop ends.
            if (end < rawLength && count < decoded.length - 1) {
                partLength = end < raw.length() ? raw.charAt(end) : 0;
                pos = end + 1;
            } else if (!secondPart) {
                raw = "";
                rawLength = 8;
                partLength = 3;
                pos = 0;
                secondPart = true;
            } else {
                break;
            }
        }
        table = decoded;
    }

    public static List fromArray(Object[] toArgs) throws AppRuntimeException {
        JsonArray array = (JsonArray) toArgs[0];
        boolean cancelled = SettingEntry.cancelled;
        ArrayList list = new ArrayList<>();
        int i = 0;
        // When cancelled was set at the start, no element is read; otherwise elements are
        // converted in index order.
        while (i < array.length(new Object[0]) && !cancelled) {
            list.add(fromObject(new Object[]{array.get(new Object[]{Integer.valueOf(i)})}));
            i++;
            if (cancelled) {
                break;
            }
        }
        return list;
    }

    public static ConfigStore toObject(Object[] toArgs) throws AppRuntimeException {
        SettingEntry entry = (SettingEntry) toArgs[0];
        boolean cancelled = SettingEntry.cancelled;
        ConfigStore object = new ConfigStore();
        String[] table = SettingEntry.table;
        object.putString(new Object[]{table[6], entry.label});
        object.putInt(new Object[]{table[8], entry.value});
        object.putBoolean(new Object[]{table[7], entry.enabled});
        // The ChannelConnection counter grows only when cancelled was set as the call began.
        if (cancelled) {
            ChannelConnection.bytesCopied++;
        }
        return object;
    }

    public static SettingEntry fromObject(Object[] toArgs) throws AppRuntimeException {
        ConfigStore object = (ConfigStore) toArgs[0];
        String[] table = SettingEntry.table;
        return new SettingEntry(object.getString(new Object[]{table[5]}), object.getInt(new Object[]{table[1]}), object.getBoolean(new Object[]{table[0]}));
    }

    public static JsonArray toArray(Object[] toArgs) throws AppRuntimeException {
        List list = (List) toArgs[0];
        JsonArray array = new JsonArray();
        boolean cancelled = SettingEntry.cancelled;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Each item must be a SettingEntry or the cast throws. With cancelled set, only the
            // first entry is added before the loop exits.
            JsonArray result = array.put(new Object[]{toObject(new Object[]{(SettingEntry) iterator.next()})});
            if (cancelled) {
                array = result;
                break;
            }
            if (cancelled) {
                break;
            }
        }
        return array;
    }

    public SettingEntry(String label, int value, boolean enabled) {
        this.label = label;
        this.value = value;
        this.enabled = enabled;
    }

    public String key(Object[] toArgs) {
        // Joins label and value with no separator, so label "a" with value 12 gives "a12", the
        // same key as label "a1" with value 2.
        return this.label + value;
    }

    @Override
    public String toString() {
        return table[2] + this.label + table[4] + value + table[3] + this.enabled;
    }
}
