/*
 * Holds headers as a map from canonical name to a list of string values, so one name can carry
 * several values. Every method that takes a name runs it through normalizeName, except putValue
 * and putValues, so differently cased spellings share one entry. Bulk methods loop over a source
 * map and hand each name to addValues or setValues. parseLine and format convert single lines to
 * and from this map.
 */
package app.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Headers {
    /**
     * Canonical name to a mutable List of String values; the map is raw-typed, so each read casts
     * on the assumption of that shape.
     */
    public HashMap entries;

    public Headers() {
        entries = new HashMap();
    }

    /**
     * Overwrites the lists for names present in the other headers but keeps names that only this
     * object has; replaceWith clears first instead.
     */
    public Headers setFrom(Object[] params) {
        Headers other = (Headers) params[0];
        return this.setAll(new Object[]{other.entries});
    }

    public Headers replaceWith(Object[] params) {
        // After clearing, no name is present, so every name goes through putValues and gets a
        // copied list rather than the source's own list.
        this.entries.clear();
        return this.addAllFrom(new Object[]{((Headers) params[0]).entries});
    }

    public Headers addAllFrom(Object[] params) {
        Map source = (Map) params[0];

        for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
            String name = normalizeName(new Object[]{(String) entry.getKey()});
            List values = (List) entry.getValue();
            this.addValues(new Object[]{name, values});
        }

        return this;
    }

    public Headers setAll(Object[] params) {
        Map source = (Map) params[0];

        for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
            String name = normalizeName(new Object[]{(String) entry.getKey()});
            List values = (List) entry.getValue();
            this.setValues(new Object[]{name, values});
        }

        return this;
    }

    public Headers addValues(Object[] params) {
        String name = (String) params[0];
        List values = (List) params[1];
        String normName = normalizeName(new Object[]{name});
        // A new name gets a copied list; for a known name the values are appended in place to the
        // stored list, and duplicates are kept.
        if (!this.entries.containsKey(normName)) {
            this.putValues(new Object[]{normName, values});
        } else {
            List existing = (List) this.entries.get(normName);
            existing.addAll(values);
        }

        return this;
    }

    public Headers setValues(Object[] params) {
        String name = (String) params[0];
        List values = (List) params[1];
        String normName = normalizeName(new Object[]{name});
        this.putValues(new Object[]{normName, values});
        return this;
    }

    public final void putValues(Object[] params) {
        String name = (String) params[0];
        List values = (List) params[1];
        // Copying keeps later changes to the caller's list from reaching the map.
        this.entries.put(name, new ArrayList(values));
    }

    public List getValues(Object[] params) {
        String name = (String) params[0];
        String normName = normalizeName(new Object[]{name});
        // Returns the stored list itself, so changes made by the caller alter these headers; null
        // means the name is absent.
        return !this.entries.containsKey(normName) ? null : (List) this.entries.get(normName);
    }

    public String get(Object[] params) {
        String name = (String) params[0];
        List values = this.getValues(new Object[]{name});
        // An empty stored list, which setValues with no values can create, yields null just like a
        // missing name.
        return values != null && values.size() != 0 ? (String) values.get(0) : null;
    }

    // Canonicalizes a header name: each hyphen-separated part lower-cased with its first letter upper-cased.
    public static String normalizeName(Object[] params) {
        String name = (String) params[0];
        // split drops trailing empty parts, so "x-" becomes "X", but a doubled hyphen survives as
        // an empty part: "a--b" becomes "A--B".
        String[] parts = name.split("-");
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < parts.length; ++i) {
            String part = parts[i];
            char[] chars = part.toLowerCase().toCharArray();
            if (chars.length > 0) {
                chars[0] = Character.toUpperCase(chars[0]);
            }
            builder.append(chars);
            if (i == parts.length - 1) {
                break;
            }

            builder.append("-");
        }

        return builder.toString();
    }

    public Headers addValue(Object[] params) {
        String key = (String) params[0];
        String value = (String) params[1];
        String normKey = normalizeName(new Object[]{key});
        if (!this.entries.containsKey(normKey)) {
            this.putValue(new Object[]{normKey, value});
        } else {
            List<String> values = (List) this.entries.get(normKey);
            values.add(value);
        }

        return this;
    }

    public Headers put(Object[] params) {
        String name = (String) params[0];
        String value = (String) params[1];
        String normName = normalizeName(new Object[]{name});
        this.putValue(new Object[]{normName, value});
        return this;
    }

    public final void putValue(Object[] params) {
        String name = (String) params[0];
        String value = (String) params[1];
        ArrayList values = new ArrayList();
        values.add(value);
        this.entries.put(name, values);
    }

    public static String[] parseLine(Object[] params) {
        String line = (String) params[0];
        if (line.isEmpty()) {
            return null;
        } else {
            // A limit of 2 splits only at the first colon, so "Host: a:80" yields Host and a:80;
            // only the value is trimmed.
            String[] parts = line.split(":", 2);
            if (parts.length != 2) {
                return null;
            } else {
                parts[0] = normalizeName(new Object[]{parts[0]});
                parts[1] = parts[1].trim();
                return parts;
            }
        }
    }

    public StringBuffer format(Object[] params) {
        StringBuffer buffer = new StringBuffer();

        // Lines follow HashMap iteration order, not insertion order, and each value of a name gets
        // its own "Name: value" line.
        for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
            String key = (String) entry.getKey();
            List values = (List) entry.getValue();

            for (int i = 0; i < values.size(); ++i) {
                // A null key, which putValue or putValues can store because they skip
                // normalization, produces no lines.
                if (key != null) {
                    buffer.append((String) entry.getKey());
                    buffer.append(":");
                    buffer.append(" ");
                    buffer.append((String) values.get(i));
                    buffer.append(HttpMessage.LINE_BREAK);
                }
            }
        }

        return buffer;
    }

    @Override
    public String toString() {
        return this.format(new Object[0]).toString();
    }
}
