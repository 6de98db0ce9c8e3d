package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Object cache keyed by strings: each value (a Serializable response, model or JSON text) is
 * written with Java serialization to its own file in the app's cache folder, so it outlives the
 * process until it is removed or the user logs out (CacheManager.clear).
 */
public final class CacheStore {

    static final String FOLDER = "cache_store";

    private CacheStore() {
    }

    static File folder(Context context) {
        return new File(context.getApplicationContext().getCacheDir(), FOLDER);
    }

    /** The file for a key; characters that a file name cannot hold become underscores. */
    static File file(Context context, String key) {
        return new File(folder(context), key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /**
     * Stores the value under the key, replacing any earlier one. A null value removes the key; a
     * value that is not Serializable is logged and not stored.
     */
    public static synchronized void write(Context context, String key, Object value) {
        if (context == null || key == null) {
            return;
        }
        if (value == null) {
            delete(context, key);
            return;
        }
        if (!(value instanceof Serializable)) {
            Logger3.logError("CacheStore", key + ": not serializable, " + value.getClass().getName());
            return;
        }
        File target = file(context, key);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Logger3.logError("CacheStore", "cannot create " + parent);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(target))) {
            out.writeObject(value);
        } catch (Exception e) {
            Logger3.logException(e);
            // A half-written file would fail every later read.
            target.delete();
        }
    }

    /** The value stored under the key, or null when there is none or it cannot be read back. */
    public static synchronized Object read(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        File source = file(context, key);
        if (!source.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(source))) {
            return in.readObject();
        } catch (Exception e) {
            Logger3.logException(e);
            return null;
        }
    }

    public static synchronized void delete(Context context, String key) {
        if (context == null || key == null) {
            return;
        }
        File target = file(context, key);
        if (target.exists() && !target.delete()) {
            Logger3.logError("CacheStore", "cannot delete " + target);
        }
    }

    public static void put(Context context, String key, Object value) {
        write(context, key, value);
    }

    public static void save(Context context, String key, Object value) {
        write(context, key, value);
    }

    public static void saveObject(Context context, String key, Object value) {
        write(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        write(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        write(context, key, value);
    }

    /** The stored value as the type the caller expects (a cast). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key) {
        return (T) read(context, key);
    }

    public static Object getCachedObject(Context context, String key) {
        return read(context, key);
    }

    public static Object getObject(Context context, String key) {
        return read(context, key);
    }

    public static Object readObject(Context context, String key) {
        return read(context, key);
    }

    public static void remove(Context context, String key) {
        delete(context, key);
    }

    public static void clear(Context context, String key) {
        delete(context, key);
    }

    /** Removes every stored key. */
    static synchronized void clearAll(Context context) {
        File[] files = folder(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
