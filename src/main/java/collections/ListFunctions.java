/*
 * Package-level list builders and queries. emptyList returns one lazily created read-only empty
 * list that is shared by compact, listOf and makeList until reset drops it. Builders differ in
 * mutability: createList and newArrayList give new ArrayLists, while listOf, makeList and compact
 * give read-only or fixed-size results. binarySearch follows the mask convention where a set bit
 * replaces the range bounds with their defaults.
 */
package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * List builders and list queries. emptyList gives one shared read-only empty list until reset.
 */
final class ListFunctions {

    /**
     * volatile lets the double-checked creation in emptyList publish the list to all threads
     * without locking on every read.
     */
    private static volatile List<Object> sEmptyList;

    private ListFunctions() {
    }

    /** Drops the shared empty list; the next emptyList call makes a new one. */
    static void reset() {
        // Lists already handed out keep the old instance. After a reset, emptyList results are not
        // guaranteed to be identical to earlier ones.
        sEmptyList = null;
    }

    /** The shared read-only empty list. */
    @SuppressWarnings("unchecked")
    static <T> List<T> emptyList() {
        // Double-checked locking: the unsynchronized check serves the common case, and the second
        // check inside the lock stops two racing threads from each creating a list.
        if (sEmptyList == null) {
            synchronized (ListFunctions.class) {
                if (sEmptyList == null) {
                    // The list is wrapped read-only, so one instance can be shared by every caller
                    // under the unchecked cast.
                    sEmptyList = Collections.unmodifiableList(new ArrayList<>(0));
                }
            }
        }
        return (List<T>) sEmptyList;
    }

    /** A fixed-size list over the elements, or the empty list when there are none. */
    @SafeVarargs
    static <T> List<T> listOf(T... elements) {
        // An empty array never allocates and returns the shared empty list.
        return elements.length > 0 ? ListAdapter.asList(elements) : emptyList();
    }

    /** The list itself when it holds two or more elements, else the empty list or a singleton. */
    static <T> List<T> compact(List<T> list) {
        switch (list.size()) {
            case 0:
                return emptyList();
            case 1:
                // The element is copied into a new singleton, so the result no longer depends on
                // list.
                return Collections.singletonList(list.get(0));
            default:
                return list;
        }
    }

    /** The index of the last element, -1 for an empty list. */
    static int lastIndex(List<?> list) {
        return list.size() - 1;
    }

    /** A new mutable list with the elements. */
    @SafeVarargs
    static <T> List<T> createList(T... elements) {
        return newArrayList(elements);
    }

    /** A new ArrayList with the elements. */
    @SafeVarargs
    static <T> ArrayList<T> newArrayList(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    /** A read-only list with a copy of the elements. */
    @SafeVarargs
    static <T> List<T> makeList(T... elements) {
        // The array is copied before wrapping, so later writes to elements do not show in the
        // returned list.
        return elements.length > 0 ? Collections.unmodifiableList(newArrayList(elements)) : emptyList();
    }

    /**
     * Searches the sorted range [fromIndex, toIndex) of list for key (nulls sort first). Returns
     * its index, or -(insertion point) - 1 when it is absent. Throws IllegalArgumentException when
     * fromIndex > toIndex, IndexOutOfBoundsException when fromIndex < 0 or toIndex > size.
     *
     * Left out (mask bits: key 1, fromIndex 2, toIndex 4), the range is 0 to the list's size.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int binarySearch(List list, Comparable key, int fromIndex, int toIndex, int mask, Object marker) {
        // Bounds are defaulted first and then validated in this order. A reversed range reports
        // IllegalArgumentException even when an index is also out of range.
        if ((mask & 2) != 0) {
            fromIndex = 0;
        }
        if ((mask & 4) != 0) {
            toIndex = list.size();
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex (" + fromIndex + ") is greater than toIndex (" + toIndex + ").");
        }
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex (" + fromIndex + ") is less than zero.");
        }
        if (toIndex > list.size()) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + list.size() + ").");
        }
        int low = fromIndex;
        int high = toIndex - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high overflows int.
            int mid = (low + high) >>> 1;
            Comparable value = (Comparable) list.get(mid);
            // A reference match counts as equal, which covers two nulls. A null value sorts before
            // any key, and a null key sorts before any value.
            int cmp = value == key ? 0 : value == null ? -1 : key == null ? 1 : value.compareTo(key);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // low ends at the insertion point. Searching 4 in [1, 3, 5] moves low to 2 and returns -3.
        return -(low + 1);
    }
}
