/*
 * Gives one public entry point for array helpers. Each method forwards its arguments unchanged to
 * ArrayFunctions or ArrayCopies and returns what that call returns, so the behaviour of every call
 * is defined in those two classes. No state is kept here. Because the class extends
 * ArrayFunctions, that class's accessible static members can also be reached through this name.
 */
package collections;

import java.util.HashSet;
import java.util.List;

import views.ArrayView;

public final class ArrayUtils extends ArrayFunctions {

    public static ArrayView asView(Object[] array) {
        return ArrayFunctions.asView(array);
    }

    public static byte[] copyRange(byte[] bytes, int from, int to) {
        return ArrayCopies.copyRange(bytes, from, to);
    }

    public static int lastValue(int[] values) {
        return ArrayFunctions.lastValue(values);
    }

    public static boolean containsElement(Object[] array, Object element) {
        return ArrayFunctions.containsElement(array, element);
    }

    public static void sortArray(Object[] array) {
        ArrayCopies.sortArray(array);
    }

    public static HashSet toHashSet(Object[] array) {
        return ArrayFunctions.toHashSet(array);
    }

    /**
     * Offset, start, end, mask and marker are not checked here; any range handling and the meaning
     * of mask and marker come from ArrayCopies.copyIntoWithDefaults.
     */
    public static byte[] copyIntoWithDefaults(byte[] source, byte[] target, int offset, int start, int end, int mask,
            Object marker) {
        return ArrayCopies.copyIntoWithDefaults(source, target, offset, start, end, mask, marker);
    }

    public static Object firstElement(Object[] array) {
        return ArrayFunctions.firstElement(array);
    }

    /**
     * asList goes to ArrayCopies while toList and copyToList go to ArrayFunctions, so the three
     * results come from different code; check the delegates before swapping one for another.
     */
    public static List asList(Object[] array) {
        return ArrayCopies.asList(array);
    }

    public static byte[] copyInto(byte[] source, byte[] target, int offset, int start, int end) {
        return ArrayCopies.copyInto(source, target, offset, start, end);
    }

    public static void fill(Object[] array, Object element, int fromIndex, int toIndex) {
        ArrayCopies.fill(array, element, fromIndex, toIndex);
    }

    public static List toList(Object[] array) {
        return ArrayFunctions.toList(array);
    }

    public static List copyToList(Object[] array) {
        return ArrayFunctions.copyToList(array);
    }

    public static int lastIndex(Object[] array) {
        return ArrayFunctions.lastIndex(array);
    }

    /**
     * As with copyIntoWithDefaults, the range and the mask and marker pair pass through unchecked.
     */
    public static void fillWithDefaults(Object[] array, Object element, int fromIndex, int toIndex, int mask,
            Object marker) {
        ArrayCopies.fillWithDefaults(array, element, fromIndex, toIndex, mask, marker);
    }

    public static char singleChar(char[] chars) {
        return ArrayFunctions.singleChar(chars);
    }
}
