/*
 * Acts as a static facade over the collection helpers. Every method hands its arguments,
 * unchanged, to one of ListFunctions, IterableFunctions, CollectionMutations, ListFactory,
 * ListSorting or IterableSizes and returns that call's result. This class keeps no state of its
 * own, and because it extends IterableFunctions, that class's accessible static members are
 * reachable through this name too. Methods with similar names often go to different delegates, so
 * a caller switching between them is switching implementations.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import functions.Transform;
import selection.Selector;
import sequences.ItemSequence;

public final class CollectionUtils extends IterableFunctions {

    /**
     * The only non-returning forwarder besides the sorts; whatever it clears is held by
     * ListFunctions, not here.
     */
    public static void reset() {
        ListFunctions.reset();
    }

    public static List concat(Iterable first, Iterable second) {
        return IterableFunctions.concat(first, second);
    }

    public static List toList(Iterable iterable) {
        return IterableFunctions.toList(iterable);
    }

    /**
     * listOf, createList, makeList and newArrayList all go to ListFunctions, while singletonList
     * goes to ListFactory and emptyList back to ListFunctions.
     */
    public static List listOf(Object... elements) {
        return ListFunctions.listOf(elements);
    }

    public static List compact(List list) {
        return ListFunctions.compact(list);
    }

    /**
     * lastIndex for a List goes to ListFunctions, whereas lastElement and firstListElement for a
     * List go to IterableFunctions.
     */
    public static int lastIndex(List list) {
        return ListFunctions.lastIndex(list);
    }

    public static List withElement(Collection collection, Object element) {
        return IterableFunctions.withElement(collection, element);
    }

    public static List copyOf(Collection collection) {
        return IterableFunctions.copyOf(collection);
    }

    public static ItemSequence toSequence(Iterable iterable) {
        return IterableFunctions.toSequence(iterable);
    }

    public static Object firstElement(Iterable iterable) {
        return IterableFunctions.firstElement(iterable);
    }

    /**
     * addAll and addAllFromArray return the boolean from CollectionMutations, unlike plusAll and
     * withElement, which go to IterableFunctions and return a List.
     */
    public static boolean addAll(Collection collection, Iterable elements) {
        return CollectionMutations.addAll(collection, elements);
    }

    public static List singletonList(Object element) {
        return ListFactory.singletonList(element);
    }

    public static List createList(Object... elements) {
        return ListFunctions.createList(elements);
    }

    public static boolean addAllFromArray(Collection collection, Object[] elements) {
        return CollectionMutations.addAllFromArray(collection, elements);
    }

    public static Set toSet(Iterable iterable) {
        return IterableFunctions.toSet(iterable);
    }

    public static Object lastElement(List list) {
        return IterableFunctions.lastElement(list);
    }

    public static List toNewList(Iterable iterable) {
        return IterableFunctions.toNewList(iterable);
    }

    public static ArrayList newArrayList(Object... elements) {
        return ListFunctions.newArrayList(elements);
    }

    /**
     * All nine arguments are forwarded in order; limit, truncated, mask and marker get no checks
     * here, and joinTo below takes the same set plus a buffer and returns the Appendable that
     * IterableFunctions.joinTo gives back.
     */
    public static String join(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Transform transform, int mask, Object marker) {
        return IterableFunctions.join(iterable, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    /**
     * sort and sortWith go to ListSorting and return nothing, while sortedWith goes to
     * IterableFunctions and returns a List.
     */
    public static void sort(List list) {
        ListSorting.sort(list);
    }

    public static Object select(Collection collection, Selector selector) {
        return IterableFunctions.select(collection, selector);
    }

    public static Appendable joinTo(Iterable iterable, Appendable buffer, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Transform transform, int mask,
            Object marker) {
        return IterableFunctions.joinTo(iterable, buffer, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    /**
     * The search range and the mask and marker pair reach ListFunctions.binarySearch unchecked;
     * what a missing key returns is decided there.
     */
    public static int binarySearch(List list, Comparable key, int fromIndex, int toIndex, int mask, Object marker) {
        return ListFunctions.binarySearch(list, key, fromIndex, toIndex, mask, marker);
    }

    public static Object firstListElement(List list) {
        return IterableFunctions.firstListElement(list);
    }

    public static boolean containsItem(Iterable iterable, Object element) {
        return IterableFunctions.containsItem(iterable, element);
    }

    /**
     * count is passed on without a range check, so negative or oversized values are handled, or
     * rejected, by IterableFunctions.take.
     */
    public static List take(List list, int count) {
        return IterableFunctions.take(list, count);
    }

    public static Set copyToSet(Iterable iterable) {
        return IterableFunctions.copyToSet(iterable);
    }

    public static List makeList(Object... elements) {
        return ListFunctions.makeList(elements);
    }

    public static List sortedWith(Iterable iterable, Comparator comparator) {
        return IterableFunctions.sortedWith(iterable, comparator);
    }

    /**
     * defaultSize is forwarded as given; when it is used instead of a real size is decided in
     * IterableSizes.
     */
    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return IterableSizes.sizeOrDefault(iterable, defaultSize);
    }

    public static List emptyList() {
        return ListFunctions.emptyList();
    }

    public static List plusAll(Collection collection, Iterable elements) {
        return IterableFunctions.plusAll(collection, elements);
    }

    public static void sortWith(List list, Comparator comparator) {
        ListSorting.sortWith(list, comparator);
    }
}
