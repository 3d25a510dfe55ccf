/*
 * Static helpers that read single elements, test membership and turn arrays into sets, lists and
 * views. The results differ in whether they share the array: asView wraps it, copyToList and
 * toHashSet copy it, and toList copies it except for its empty and one-element cases, which return
 * fixed lists. The element readers throw on empty input instead of returning a sentinel.
 */
package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;

import views.ArrayView;

/**
 * Read and conversion helpers for arrays. ArrayUtils extends this class and passes its calls here.
 */
public class ArrayFunctions {

    /**
     * Package-private, so only classes in this package, such as ArrayUtils, can extend or create
     * it.
     */
    ArrayFunctions() {
    }

    /** An Iterable view over the array; nothing is copied. */
    public static <T> ArrayView<T> asView(T[] array) {
        return new ArrayView<>(array);
    }

    /** The last value; throws NoSuchElementException for an empty array. */
    public static int lastValue(int[] values) {
        if (values.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return values[values.length - 1];
    }

    /** True when the array holds an element equal to element (null matches null). */
    public static boolean containsElement(Object[] array, Object element) {
        for (Object item : array) {
            // equals is called only on non-null items. A null element matches only null items.
            if (item == null ? element == null : item.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /** A new HashSet with the array's elements. */
    public static <T> HashSet<T> toHashSet(T[] array) {
        // The capacity comes from MapCapacity.capacityFor(array.length). Duplicates collapse, so
        // the set may be smaller than the array.
        HashSet<T> set = new HashSet<>(MapCapacity.capacityFor(array.length));
        Collections.addAll(set, array);
        return set;
    }

    /** The first element; throws NoSuchElementException for an empty array. */
    public static <T> T firstElement(T[] array) {
        if (array.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return array[0];
    }

    /** A read-only list with the array's elements, detached from the array. */
    public static <T> List<T> toList(T[] array) {
        switch (array.length) {
            case 0:
                // The empty and one-element cases avoid an ArrayList copy. The singleton list
                // holds array[0] itself, so later writes to the array do not reach it.
                return ListFunctions.emptyList();
            case 1:
                return Collections.singletonList(array[0]);
            default:
                return copyToList(array);
        }
    }

    /** A new mutable ArrayList with the array's elements. */
    public static <T> List<T> copyToList(T[] array) {
        // Arrays.asList wraps the array without copying, and the ArrayList constructor then copies
        // it, so the result is independent of the array and can grow.
        return new ArrayList<>(Arrays.asList(array));
    }

    /** The index of the last element, -1 for an empty array. */
    public static int lastIndex(Object[] array) {
        // Length 3 gives 2, and length 0 gives -1.
        return array.length - 1;
    }

    /**
     * The only char of the array; throws NoSuchElementException when it is empty and
     * IllegalArgumentException when it holds more than one.
     */
    public static char singleChar(char[] chars) {
        // {'a'} returns 'a', {} throws NoSuchElementException, and {'a','b'} throws
        // IllegalArgumentException.
        switch (chars.length) {
            case 0:
                throw new NoSuchElementException("Array is empty.");
            case 1:
                return chars[0];
            default:
                throw new IllegalArgumentException("Array has more than one element.");
        }
    }
}
