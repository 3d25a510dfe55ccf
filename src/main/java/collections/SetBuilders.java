/*
 * Builds sets from element arrays, with capacities from MapCapacity so the elements fit without a
 * rehash. Duplicates are dropped by the set's own add.
 */
package collections;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds sets from elements. Duplicates are kept once.
 */
final class SetBuilders {

    private SetBuilders() {
    }

    /** A set of the elements in their order, or the empty set when there are none. */
    @SafeVarargs
    static <T> Set<T> setOf(T... elements) {
        // The two results differ in kind: a non-empty array gives a mutable LinkedHashSet, but no
        // elements give the read-only empty set.
        return elements.length > 0 ? createSet(elements) : emptySet();
    }

    /** The read-only empty set. */
    static <T> Set<T> emptySet() {
        return Collections.emptySet();
    }

    /** A new HashSet with the elements. */
    @SafeVarargs
    static <T> HashSet<T> newHashSet(T... elements) {
        HashSet<T> set = new HashSet<>(MapCapacity.capacityFor(elements.length));
        // Collections.addAll adds each element in array order, so [a, b, a] yields two entries.
        Collections.addAll(set, elements);
        return set;
    }

    /** A new mutable set of the elements, in their order. */
    @SafeVarargs
    static <T> Set<T> createSet(T... elements) {
        Set<T> set = new LinkedHashSet<>(MapCapacity.capacityFor(elements.length));
        // LinkedHashSet keeps the first appearance of each element in array order.
        Collections.addAll(set, elements);
        return set;
    }
}
