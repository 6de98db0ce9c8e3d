/*
 * Caches style, theme and config data by key, one static map per kind. Each loader looks up the
 * key under that map's lock. On a miss it builds a new data object and fills it through
 * ResourceLoader with a fresh DefaultParser, then stores it under the lock.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public class ResourceCache {
    public static final HashMap<String, StyleData> styleCache = new HashMap<>();
    public static final HashMap<String, ThemeData> themeCache = new HashMap<>();
    public static final HashMap<String, ConfigData> configCache = new HashMap<>();
    public static final HashMap<String, Object> objectCache = new HashMap<>();

    public static StyleData loadStyle(final String s) throws IOException {
        // The local alias makes the same map serve as both the lock and the store.
        final HashMap<String, StyleData> styleCache = ResourceCache.styleCache;
        StyleData t2;
        synchronized (styleCache) {
            t2 = styleCache.get(s);
        }
        if (t2 == null) {
            t2 = new StyleData();
            // Loading runs outside the lock; if it throws IOException, nothing is cached and the
            // exception propagates to the caller.
            ResourceLoader.load(s, t2, new DefaultParser());
            synchronized (styleCache) {
                styleCache.put(s, t2);
            }
        }
        return t2;
    }

    public static ThemeData loadTheme(final String s) throws IOException {
        final HashMap<String, ThemeData> themeCache = ResourceCache.themeCache;
        ThemeData r;
        synchronized (themeCache) {
            r = themeCache.get(s);
        }
        if (r == null) {
            r = new ThemeData();
            ResourceLoader.load(s, r, new DefaultParser());
            synchronized (themeCache) {
                themeCache.put(s, r);
            }
        }
        return r;
    }

    public static ConfigData loadConfig(final String s) throws IOException {
        final HashMap<String, ConfigData> configCache = ResourceCache.configCache;
        ConfigData q;
        synchronized (configCache) {
            q = configCache.get(s);
        }
        if (q == null) {
            q = new ConfigData();
            ResourceLoader.load(s, q, new DefaultParser());
            synchronized (configCache) {
                configCache.put(s, q);
            }
        }
        return q;
    }
}
