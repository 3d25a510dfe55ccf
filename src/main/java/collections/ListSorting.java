/*
 * Stable in-place sorts of a list, by natural order or by a comparator.
 */
package collections;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts lists in place (stable).
 */
final class ListSorting {

    private ListSorting() {
    }

    /** Sorts by natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void sort(List list) {
        // Lists of zero or one element are already sorted and are not passed to sort. The shared
        // read-only empty list from ListFunctions would otherwise reject the call.
        if (list.size() > 1) {
            Collections.sort(list);
        }
    }

    /** Sorts by comparator. */
    static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        if (list.size() > 1) {
            list.sort(comparator);
        }
    }
}
