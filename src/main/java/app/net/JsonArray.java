/*
 * Holds a JSON array as a list of values, filled empty, from a collection, or by parsing one array
 * from a JsonReader, and written back as JSON text with each element serialized by
 * ConfigStore.write.
 */
package app.net;

import java.util.ArrayList;
import java.util.Collection;

public class JsonArray {
    public final ArrayList<Object> values;

    public JsonArray() {
        this.values = new ArrayList<>();
    }

    public JsonArray(Collection<?> values) {
        this.values = new ArrayList<>(values);
    }

    /**
     * Reads '[' and, unless ']' follows at once, alternates value and separator; the character
     * after each ',' is peeked at the end of the loop, so the 0 check at the top of the loop
     * covers it.
     */
    public JsonArray(JsonReader reader) throws AppRuntimeException {
        this();
        if (reader.skipWhitespace(new Object[0]) != '[') {
            throw reader.createSyntaxError(new Object[]{"expected '[' "});
        }
        char ch = reader.skipWhitespace(new Object[0]);
        if (ch == ']') {
            return;
        }
        while (true) {
            // A 0 char means the input ended before ']'.
            if (ch == 0) {
                throw reader.createSyntaxError(new Object[]{"expected ']' "});
            }
            reader.pushBack(new Object[0]);
            this.values.add(reader.readValue(new Object[0]));
            ch = reader.skipWhitespace(new Object[0]);
            if (ch == ']') {
                return;
            }
            if (ch != ',') {
                throw reader.createSyntaxError(new Object[]{"expected ',' or ']' "});
            }
            ch = reader.skipWhitespace(new Object[0]);
        }
    }

    public int length(Object[] args) {
        return this.values.size();
    }

    public Object get(Object[] args) {
        // An index outside 0 to size minus one throws IndexOutOfBoundsException, which
        // Record.fromJsonArray turns into an AppRuntimeException.
        return this.values.get((Integer) args[0]);
    }

    public JsonArray put(Object[] args) {
        this.values.add(args[0]);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < this.values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            ConfigStore.write(sb, this.values.get(i));
        }
        return sb.append(']').toString();
    }
}
