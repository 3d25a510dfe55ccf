/*
 * Builds maps from KeyValue pairs or copies another map. Capacities come from MapCapacity so the
 * expected entries fit without a rehash. Results are either new mutable maps or, through
 * compactMap, the shared empty map or an immutable singleton.
 */
package collections;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import pairs.KeyValue;

/**
 * Builds maps from key-value pairs and other maps. A later pair with the same key wins.
 */
final class MapBuilders {

    private MapBuilders() {
    }

    /** A new HashMap with the pairs. */
    @SafeVarargs
    static <K, V> HashMap<K, V> hashMapOf(KeyValue<K, V>... pairs) {
        // The capacity comes from the pair count, so duplicate keys only leave unused room.
        HashMap<K, V> map = new HashMap<>(MapCapacity.capacityFor(pairs.length));
        for (KeyValue<K, V> pair : pairs) {
            // put overwrites an existing key, so a later pair wins. (k, 1) then (k, 2) leaves k
            // mapped to 2.
            map.put(pair.getKey(), pair.getValue());
        }
        return map;
    }

    /** A new mutable map with the map's entries, in its order. */
    static <K, V> Map<K, V> copyMap(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<>(map);
    }

    /** A map of the pairs in their order: the empty map, a singleton, or a new LinkedHashMap. */
    static <K, V> Map<K, V> toMap(Iterable<KeyValue<K, V>> pairs) {
        // A non-Collection iterable has no known size. It starts at capacity 1 and grows as pairs
        // arrive.
        int size = pairs instanceof Collection ? ((Collection<?>) pairs).size() : 0;
        Map<K, V> map = new LinkedHashMap<>(MapCapacity.capacityFor(size));
        for (KeyValue<K, V> pair : pairs) {
            map.put(pair.getKey(), pair.getValue());
        }
        return compactMap(map);
    }

    /** The map itself when it holds two or more entries, else the empty map or a singleton. */
    static <K, V> Map<K, V> compactMap(Map<K, V> map) {
        switch (map.size()) {
            case 0:
                return emptyMap();
            case 1:
                Map.Entry<K, V> entry = map.entrySet().iterator().next();
                // The entry's key and value are copied into an immutable singleton map. The
                // mutable LinkedHashMap built above is discarded.
                return Collections.singletonMap(entry.getKey(), entry.getValue());
            default:
                return map;
        }
    }

    /** The read-only empty map. */
    static <K, V> Map<K, V> emptyMap() {
        return Collections.emptyMap();
    }

    /** A map of the pairs in their order, or the empty map when there are none. */
    @SafeVarargs
    static <K, V> Map<K, V> mapOf(KeyValue<K, V>... pairs) {
        if (pairs.length == 0) {
            return emptyMap();
        }
        // Unlike toMap, one pair still gives a mutable LinkedHashMap here, because only the empty
        // case is compacted.
        Map<K, V> map = new LinkedHashMap<>(MapCapacity.capacityFor(pairs.length));
        for (KeyValue<K, V> pair : pairs) {
            map.put(pair.getKey(), pair.getValue());
        }
        return map;
    }
}
