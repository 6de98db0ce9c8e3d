package unnamed;

import android.content.Context;

/**
 * The CacheStore object cache, under the name the session and loan repositories use.
 */
public final class CacheManager {

    private CacheManager() {
    }

    /** Empties the cache, as on logout. */
    public static void clear(Context context) {
        CacheStore.clearAll(context);
    }

    public static void clearCache(Context context, String key) {
        CacheStore.delete(context, key);
    }

    public static void saveObject(Context context, String key, Object value) {
        CacheStore.write(context, key, value);
    }
}
