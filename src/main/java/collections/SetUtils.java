/*
 * Static facade for set helpers: all four methods forward unchanged to SetBuilders and return its
 * result, and BaseSetUtils's accessible static members are reachable here through inheritance.
 */
package collections;

import java.util.HashSet;
import java.util.Set;

public final class SetUtils extends BaseSetUtils {

    public static Set setOf(Object... elements) {
        return SetBuilders.setOf(elements);
    }

    public static Set emptySet() {
        return SetBuilders.emptySet();
    }

    public static HashSet newHashSet(Object... elements) {
        return SetBuilders.newHashSet(elements);
    }

    public static Set createSet(Object... elements) {
        return SetBuilders.createSet(elements);
    }
}
