/*
 * Holds a JSON object as an insertion-ordered map from key to value. The map starts empty or is
 * filled by parsing one object from a JsonReader, is read back through typed getters that accept a
 * matching value or its text form, and is written out as JSON text by toString. Nested objects and
 * arrays are stored as ConfigStore and JsonArray values and are serialized through the shared
 * static write, which JsonArray also uses for its elements. parseLiteral turns bare text into a
 * Boolean, null, an Integer, a Long or a Double, and falls back to the text itself.
 */
package app.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigStore {
    public static boolean guard;
    /**
     * A LinkedHashMap, so toString writes keys in the order they were first put; putting an
     * existing key replaces its value without moving it.
     */
    public final Map<String, Object> values;

    public ConfigStore() {
        this.values = new LinkedHashMap<>();
    }

    /**
     * Parses one object: reads '{', then repeats key, ':', value and a ',' or '}' until the
     * closing brace; any misplaced character throws the reader's syntax error.
     */
    public ConfigStore(JsonReader reader) throws AppRuntimeException {
        this();
        if (reader.skipWhitespace(new Object[0]) != '{') {
            throw reader.createSyntaxError(new Object[]{"expected '{' "});
        }
        while (true) {
            char ch = reader.skipWhitespace(new Object[0]);
            if (ch == '}') {
                return;
            }
            // A 0 char from the reader is taken as input running out before the closing brace.
            if (ch == 0) {
                throw reader.createSyntaxError(new Object[]{"expected '}' "});
            }
            // Puts the peeked character back so readValue starts at the key's first character.
            reader.pushBack(new Object[0]);
            String key = String.valueOf(reader.readValue(new Object[0]));
            if (reader.skipWhitespace(new Object[0]) != ':') {
                throw reader.createSyntaxError(new Object[]{"expected ':' "});
            }
            // A repeated key keeps only its last value.
            this.values.put(key, reader.readValue(new Object[0]));
            ch = reader.skipWhitespace(new Object[0]);
            if (ch == '}') {
                return;
            }
            if (ch != ',') {
                throw reader.createSyntaxError(new Object[]{"expected ',' or '}' "});
            }
        }
    }

    // {key} throws when the key is absent or not a boolean; {key, default} gives the default then.
    public boolean getBoolean(Object[] args) throws AppRuntimeException {
        Object value = this.values.get((String) args[0]);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Text counts only if it spells true or false in any letter case, e.g. "TRUE" gives true
        // while "yes" falls through to the default.
        if (value instanceof String && (((String) value).equalsIgnoreCase("true") || ((String) value).equalsIgnoreCase("false"))) {
            return Boolean.parseBoolean((String) value);
        }
        // The default is used only when the stored value is missing or not usable as the wanted
        // type.
        if (args.length > 1) {
            return (Boolean) args[1];
        }
        throw new AppRuntimeException("not a boolean: " + args[0], 0);
    }

    public int getInt(Object[] args) throws AppRuntimeException {
        Object value = this.values.get((String) args[0]);
        if (value instanceof Number) {
            // Non-integer numbers are truncated by intValue, e.g. 3.9 gives 3.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are trimmed, so " 42 " gives 42; text that still fails to
                // parse falls through to the default.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        if (args.length > 1) {
            return (Integer) args[1];
        }
        throw new AppRuntimeException("not an int: " + args[0], 0);
    }

    /**
     * Unlike the other getters there is no default: anything but a String, including a missing
     * key, throws.
     */
    public String getString(Object[] args) throws AppRuntimeException {
        Object value = this.values.get((String) args[0]);
        if (value instanceof String) {
            return (String) value;
        }
        throw new AppRuntimeException("not a string: " + args[0], 0);
    }

    public void putBoolean(Object[] args) {
        this.values.put((String) args[0], (Boolean) args[1]);
    }

    public void putInt(Object[] args) {
        this.values.put((String) args[0], (Integer) args[1]);
    }

    public void putString(Object[] args) {
        this.values.put((String) args[0], (String) args[1]);
    }

    public static Object parseLiteral(Object[] args) {
        String text = (String) args[0];
        if (text.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (text.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (text.equalsIgnoreCase("null")) {
            return null;
        }
        char first = text.isEmpty() ? 0 : text.charAt(0);
        if ((first >= '0' && first <= '9') || first == '-') {
            try {
                // A '.', 'e' or 'E' makes a Double, e.g. "1e3" gives 1000.0; text such as "-x"
                // fails to parse and is returned as it is.
                if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
                    return Double.valueOf(text);
                }
                long number = Long.parseLong(text);
                // Gives an Integer when the long survives the round trip through int, e.g. "42"
                // gives Integer 42 but "3000000000" gives a Long.
                return number == (int) number ? (Object) Integer.valueOf((int) number) : (Object) Long.valueOf(number);
            } catch (NumberFormatException ignored) {
            }
        }
        return text;
    }

    static void write(StringBuilder sb, Object value) {
        // These go out unquoted through append, which writes null as null and nested containers
        // through their own toString.
        if (value == null || value instanceof Boolean || value instanceof Number
                || value instanceof ConfigStore || value instanceof JsonArray) {
            sb.append(value);
            return;
        }
        String text = value.toString();
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                    sb.append('\\').append(c);
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (c < ' ') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            // A length above 1 means an entry already follows the opening brace, so a comma is
            // needed first.
            if (sb.length() > 1) {
                sb.append(',');
            }
            write(sb, entry.getKey());
            sb.append(':');
            write(sb, entry.getValue());
        }
        return sb.append('}').toString();
    }
}
