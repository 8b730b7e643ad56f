/*
 * Holds a key, a value and an expiry number, and converts lists of records to and from a JsonArray
 * of three-element arrays. fromJsonArray reads each element as [key, value, expires] and
 * toJsonArray writes the same shape, so each reads what the other writes.
 */
package app.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Record {
    public String key;
    public String value;
    public long expires;

    public Record(int expires) {
        this.expires = expires;
    }

    // Each record is stored as [key, value, expires]; expires is kept as text.
    public static ArrayList fromJsonArray(Object[] args) throws AppRuntimeException {
        JsonArray array = (JsonArray) args[0];
        ArrayList records = new ArrayList();
        try {
            for (int i = 0; i < array.length(new Object[0]); i++) {
                JsonArray fields = (JsonArray) array.get(new Object[]{i});
                Record record = new Record(0);
                record.key = (String) fields.get(new Object[]{0});
                record.value = (String) fields.get(new Object[]{1});
                // String.valueOf accepts both text and a number, e.g. "60" and 60 each give 60; a
                // null field becomes "null" and fails to parse.
                record.expires = Long.parseLong(String.valueOf(fields.get(new Object[]{2})));
                records.add(record);
            }
        } catch (ClassCastException | IndexOutOfBoundsException | NumberFormatException e) {
            throw new AppRuntimeException(e);
        }
        return records;
    }

    public static JsonArray toJsonArray(Object[] args) throws AppRuntimeException {
        List records = (List) args[0];
        JsonArray array = new JsonArray();
        for (Object item : records) {
            Record record = (Record) item;
            array.put(new Object[]{new JsonArray(Arrays.asList(record.key, record.value, String.valueOf(record.expires)))});
        }
        return array;
    }
}
