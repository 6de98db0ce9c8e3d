package unnamed;

import com.google.android.gms.internal.auth.zzez;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Process-wide cache that holds one schema per message type.
 */
public final class SchemaRegistry {

    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    /**
     * Used for schema lookup and caching for message types already seen.
     */
    public final  ConcurrentMap schemaCache =
            new ConcurrentHashMap<>();

    /**
     * Used to create schemas for un-encountered message types.
     */
    public final ServiceProvider schemaFactory = new f58();


    /**
     * Returns the shared registry instance.
     */
    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Gets a registered schema for the given {@code messageType} or create a new one and register
     * it.
     */
    public final  t68 schemaFor(Class messageType) {
        zzez.zzf(messageType, "messageType");
        t68 schema = (t68) schemaCache.get(messageType);
        // Fast path: a type already seen reuses its cached schema.
        if (schema != null) return schema;
        // Built outside any lock, so two threads may each create a schema for the same type.
        schema = schemaFactory.createFor(messageType);
        zzez.zzf(messageType, "messageType");
        Object schema1 = schema;
        zzez.zzf(schema1, "schema");
        ConcurrentMap cache = schemaCache;
        // putIfAbsent keeps whichever schema was stored first. A losing thread returns the stored
        // one, so every caller gets the same instance.
        final t68 putIfAbsent = (t68) cache.putIfAbsent(messageType, schema);
        if (putIfAbsent != null) {
            schema = (t68) putIfAbsent;
        }
        return schema;
    }

}
