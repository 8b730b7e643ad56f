package app.net;

import android.content.SharedPreferences;

public class SharedPreferencesStore implements Sink {
    public final SharedPreferences preferences;

    public SharedPreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    // {key, text}: stores the text under the key.
    public void putString(Object[] params) {
        this.preferences.edit().putString((String) params[0], (String) params[1]).apply();
    }

    // {key}: the stored number, 0 when absent.
    public long getLong(Object[] params) {
        return this.preferences.getLong((String) params[0], 0L);
    }

    // {key}: the stored text, null when absent.
    public String getString(Object[] params) {
        return this.preferences.getString((String) params[0], null);
    }

    // {key, number}: stores the number under the key.
    public void putLong(Object[] params) {
        this.preferences.edit().putLong((String) params[0], (Long) params[1]).apply();
    }

    // Waits until the stored values are written out.
    public void flush(Object[] params) {
        this.preferences.edit().commit();
    }
}
