/*
 * Abstract generic subclass that passes its map from keys to value collections unchanged to the
 * constructor of a.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

import java.util.Collection;
import java.util.Map;

@GwtCompatible(emulated = true)
public abstract class MapBackedMultimap<K, V> extends com.google.common.collect.a<K, V> {
    public MapBackedMultimap(Map<K, Collection<V>> map) {
        super(map);
    }
}
