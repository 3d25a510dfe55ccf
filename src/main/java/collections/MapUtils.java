/*
 * Static facade for map helpers: each method forwards its arguments unchanged to MapBuilders, or
 * to MapCapacity for capacityFor, and returns that result. Extending BaseMapUtils makes that
 * class's accessible static members reachable through this name.
 */
package collections;

import java.util.HashMap;
import java.util.Map;

import pairs.KeyValue;

public final class MapUtils extends BaseMapUtils {

    public static HashMap hashMapOf(KeyValue... pairs) {
        return MapBuilders.hashMapOf(pairs);
    }

    public static Map copyMap(Map map) {
        return MapBuilders.copyMap(map);
    }

    public static Map toMap(Iterable pairs) {
        return MapBuilders.toMap(pairs);
    }

    public static Map compactMap(Map map) {
        return MapBuilders.compactMap(map);
    }

    public static Map emptyMap() {
        return MapBuilders.emptyMap();
    }

    public static Map mapOf(KeyValue... pairs) {
        return MapBuilders.mapOf(pairs);
    }

    public static int capacityFor(int expectedSize) {
        return MapCapacity.capacityFor(expectedSize);
    }
}
