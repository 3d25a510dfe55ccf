/*
 * Static array helpers: range copies with a size-naming bounds message, in-place sort, fill and a
 * list view. copyIntoWithDefaults and fillWithDefaults first replace the masked arguments with
 * their defaults and then call copyInto and fill. That way the defaults are decided in one place
 * and the plain forms do the actual work.
 */
package collections;

import java.util.Arrays;
import java.util.List;

/**
 * Copying, sorting and filling of arrays.
 *
 * The WithDefaults forms take a mask of the arguments left out (bit 0 for the first argument after
 * the array, bit 1 for the next, and so on); each one left out takes its default. The marker is
 * unused.
 */
final class ArrayCopies {

    private ArrayCopies() {
    }

    /**
     * A new array with bytes[from, to). Throws IndexOutOfBoundsException when to is past the end
     * and IllegalArgumentException when from is greater than to.
     */
    static byte[] copyRange(byte[] bytes, int from, int to) {
        // Only the upper bound is checked here, so its message names the size. A negative from, or
        // from greater than to, is left to Arrays.copyOfRange. For example, with length 4, to = 5
        // throws, while from = 1 and to = 3 gives two bytes.
        if (to > bytes.length) {
            throw new IndexOutOfBoundsException("toIndex (" + to + ") is greater than size (" + bytes.length + ").");
        }
        return Arrays.copyOfRange(bytes, from, to);
    }

    /** Sorts in place by natural order. */
    static void sortArray(Object[] array) {
        // Arrays of 0 or 1 elements skip the call. Otherwise the elements must be mutually
        // Comparable, or Arrays.sort throws ClassCastException.
        if (array.length > 1) {
            Arrays.sort(array);
        }
    }

    /**
     * copyInto with defaults: offset 0 (bit 1), start 0 (bit 2), end source.length (bit 3).
     */
    static byte[] copyIntoWithDefaults(byte[] source, byte[] target, int offset, int start, int end, int mask,
            Object marker) {
        // Bit 0 is never tested because target has no default. Mask 12 keeps offset and sets start
        // to 0 and end to source.length. Mask 14 copies all of source into target at index 0.
        if ((mask & 2) != 0) {
            offset = 0;
        }
        if ((mask & 4) != 0) {
            start = 0;
        }
        if ((mask & 8) != 0) {
            end = source.length;
        }
        return copyInto(source, target, offset, start, end);
    }

    /** A fixed-size list backed by the array. */
    static <T> List<T> asList(T[] array) {
        return ListAdapter.asList(array);
    }

    /**
     * Copies source[start, end) into target from offset and returns target. Throws
     * IndexOutOfBoundsException when a range falls outside either array or end is before start.
     */
    static byte[] copyInto(byte[] source, byte[] target, int offset, int start, int end) {
        // The length is end - start. With start 2 and end 5, three bytes land at target[offset] to
        // target[offset + 2]. A negative length makes arraycopy throw.
        System.arraycopy(source, start, target, offset, end - start);
        return target;
    }

    /** Sets array[fromIndex, toIndex) to element. */
    static void fill(Object[] array, Object element, int fromIndex, int toIndex) {
        Arrays.fill(array, fromIndex, toIndex, element);
    }

    /** fill with defaults: fromIndex 0 (bit 1), toIndex array.length (bit 2). */
    static void fillWithDefaults(Object[] array, Object element, int fromIndex, int toIndex, int mask,
            Object marker) {
        // Bit 0, element, has no default. Mask 6 fills the whole array.
        if ((mask & 2) != 0) {
            fromIndex = 0;
        }
        if ((mask & 4) != 0) {
            toIndex = array.length;
        }
        fill(array, element, fromIndex, toIndex);
    }
}
