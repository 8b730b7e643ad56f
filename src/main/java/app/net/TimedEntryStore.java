package app.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimedEntryStore {
    public Sink store;
    public ArrayList entries;

    public static final String[] keys;

    // Decodes the string table.
    static {
        String[] decoded = new String[3];
        char chunk = '\u0007';
        int end = -1;
        int count = 0;
        outer:
        while (true) {
            int start = end + 1;
            char[] chars = "".substring(Math.min(start, "".length()), Math.min(start + chunk, "".length())).toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int index = pos;
                    while (pos < length) {
                        char ch = chars[pos];
                        int slot = index % 7;
                        chars[pos] = (char) (ch ^ (slot != 0
                                ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 93 : 17 : 79 : 84 : 67 : 12 : 113));
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String text = StringUtils.toInternedString(chars);
                    int next = count + 1;
                    decoded[count] = text;
                    end = start + chunk;
                    if (end < 23 && next < decoded.length) {
                        chunk = end < "".length() ? "".charAt(end) : 0;
                        count = next;
                        break;
                    }
                    keys = decoded;
                    break outer;
                }
                pending = 1;
            }
        }
    }

    public TimedEntryStore(Sink store) {
        this.store = store;
    }

    public final void ensureLoaded(Object[] args) {
        if (entries != null) {
            return;
        }
        if (store.getString(new Object[]{TimedEntryStore.keys[2]}) == null) {
            this.entries = new ArrayList();
            return;
        }
        try {
            this.entries = Record.fromJsonArray(new Object[]{new JsonArray(new JsonReader(store.getString(new Object[]{TimedEntryStore.keys[2]})))});
        } catch (AppRuntimeException e) {
            this.entries = new ArrayList();
            e.printStackTrace();
        }
    }

    public final void save(Object[] args) {
        ArrayList records = (ArrayList) args[0];
        try {
            this.store.putString(new Object[]{TimedEntryStore.keys[2], Record.toJsonArray(new Object[]{records}).toString()});
        } catch (AppRuntimeException e) {
            e.printStackTrace();
        }
    }

    public ArrayList getEntries(Object[] args) {
        int guard = HttpMessage.guard;
        this.ensureLoaded(new Object[0]);
        if (this.entries != null && this.entries.size() > 0) {
            boolean changed = false;
            Iterator iterator = this.entries.iterator();
            while (iterator.hasNext()) {
                Record record = (Record) iterator.next();
                long now = System.currentTimeMillis();
                if (guard != 0) {
                    changed = now != record.expires;
                    break;
                }
                if (now > record.expires) {
                    iterator.remove();
                    changed = true;
                }
            }
            if (changed) {
                save(new Object[]{this.entries});
            }
        }
        return this.entries;
    }

    public void load(Object[] args) {
        List records = (List) args[0];
        int guard = HttpMessage.guard;
        if (records == null || records.size() == 0) {
            return;
        }
        this.ensureLoaded(new Object[0]);
        Iterator iter = records.iterator();
        int total;
        while (true) {
            if (iter.hasNext()) {
                String value = ((String) iter.next()).trim();
                String[] parts = value.split("");
                total = parts.length;
                if (guard != 0) {
                    break;
                }
                if (parts.length == 1 && parts[0].equals("")) {
                    continue;
                }
                parts[0] = parts[0].trim();
                int eqPos = parts[0].indexOf("");
                if (eqPos < 0) {
                    continue;
                }
                String key = parts[0].substring(0, eqPos);
                String val = parts[0].substring(eqPos + 1);
                if (key.equals("") || val.equals("")) {
                    continue;
                }
                Record record = new Record(0);
                record.key = key;
                record.value = val;
                int i = 1;
                while (true) {
                    if (i < parts.length) {
                        parts[i] = parts[i].trim();
                        eqPos = parts[i].indexOf("");
                        if (guard != 0) {
                            break;
                        }
                        if (eqPos >= 0) {
                            key = parts[i].substring(0, eqPos).toLowerCase();
                            val = parts[i].substring(eqPos + 1);
                            if (key.equals(TimedEntryStore.keys[1])) {
                                try {
                                    int expiresIn = Integer.valueOf(val.trim());
                                    record.expires = System.currentTimeMillis() + expiresIn;
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        ++i;
                        continue;
                    }
                    this.entries.add(record);
                    break;
                }
                continue;
            }
            total = this.entries.size();
            break;
        }
        if (total > 0) {
            try {
                this.store.putString(new Object[]{TimedEntryStore.keys[0], Record.toJsonArray(new Object[]{this.entries}).toString()});
                return;
            } catch (AppRuntimeException e) {
                e.printStackTrace();
                return;
            } catch (FatalError e) {
                throw e;
            }
        }
    }
}
