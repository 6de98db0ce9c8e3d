package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A SharedPreferences file of the session (PrefsUtil) that keeps the values it has read or
 * written in memory when caching is on, so the many getters called on the main thread do not go
 * back to the file. Writes go through to the file and the memory copy; clearCachedKey drops the
 * memory copy (after a clear).
 */
public class PreferenceStore implements SharedPreferences {

    private final SharedPreferences prefs;
    private final boolean cached;
    private final Map<String, Object> memory = new HashMap<>();
    private static final Object ABSENT = new Object();

    public PreferenceStore(Context context, SharedPreferences prefs, boolean cached) {
        this.prefs = prefs;
        this.cached = cached;
    }

    /** Forgets every value held in memory; the next reads go to the file. */
    public synchronized void clearCachedKey() {
        memory.clear();
    }

    /** The stored value of the key (from memory once read), ABSENT when there is none. */
    private synchronized Object read(String key) {
        Object value = memory.get(key);
        if (value == null && !memory.containsKey(key)) {
            value = prefs.contains(key) ? prefs.getAll().get(key) : ABSENT;
            memory.put(key, value);
        }
        return value;
    }

    private synchronized void remember(Map<String, Object> changes, boolean cleared) {
        if (!cached) {
            return;
        }
        if (cleared) {
            memory.clear();
        }
        for (Map.Entry<String, Object> change : changes.entrySet()) {
            memory.put(change.getKey(), change.getValue() == null ? ABSENT : change.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T value(String key, T defValue, Class<T> type) {
        Object value = read(key);
        return value != ABSENT && type.isInstance(value) ? (T) value : defValue;
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        if (!cached) {
            return prefs.getString(key, defValue);
        }
        Object value = read(key);
        return value instanceof String ? (String) value : defValue;
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return cached ? value(key, defValue, Integer.class) : prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return cached ? value(key, defValue, Long.class) : prefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return cached ? value(key, defValue, Float.class) : prefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return cached ? value(key, defValue, Boolean.class) : prefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return cached ? read(key) != ABSENT : prefs.contains(key);
    }

    @Override
    public PreferenceEditor edit() {
        return new PreferenceEditor(prefs.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Editor that records its changes so the memory copy follows the file on apply/commit. */
    public class PreferenceEditor implements SharedPreferences.Editor {

        private final SharedPreferences.Editor editor;
        private final Map<String, Object> changes = new HashMap<>();
        private boolean cleared;

        PreferenceEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public PreferenceEditor putString(String key, String value) {
            editor.putString(key, value);
            changes.put(key, value);
            return this;
        }

        @Override
        public PreferenceEditor putStringSet(String key, Set<String> values) {
            editor.putStringSet(key, values);
            changes.put(key, values);
            return this;
        }

        @Override
        public PreferenceEditor putInt(String key, int value) {
            editor.putInt(key, value);
            changes.put(key, value);
            return this;
        }

        @Override
        public PreferenceEditor putLong(String key, long value) {
            editor.putLong(key, value);
            changes.put(key, value);
            return this;
        }

        @Override
        public PreferenceEditor putFloat(String key, float value) {
            editor.putFloat(key, value);
            changes.put(key, value);
            return this;
        }

        @Override
        public PreferenceEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            changes.put(key, value);
            return this;
        }

        @Override
        public PreferenceEditor remove(String key) {
            editor.remove(key);
            changes.put(key, null);
            return this;
        }

        @Override
        public PreferenceEditor clear() {
            editor.clear();
            cleared = true;
            return this;
        }

        @Override
        public boolean commit() {
            boolean written = editor.commit();
            remember(changes, cleared);
            return written;
        }

        @Override
        public void apply() {
            editor.apply();
            remember(changes, cleared);
        }
    }
}
