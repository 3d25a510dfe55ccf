/*
 * Conversions and queries over iterables and lists. Most methods first copy the source into a new
 * ArrayList or LinkedHashSet, and some then shrink the result through ListFunctions.compact or an
 * equivalent size switch. So the caller gets a shared empty list, a singleton or the fresh copy,
 * never a view of the source. Collection inputs take a bulk-copy path, and plain iterables are
 * walked through CollectionMutations.addAll. join and joinTo share one mask scheme where each set
 * bit means "use the default for this argument", and join shifts its mask to line up with joinTo's
 * bits.
 */
package collections;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import functions.Transform;
import selection.Selector;
import sequences.ItemSequence;

/**
 * Conversions and queries over iterables. CollectionUtils extends this class and passes its calls
 * here. Every list or set returned is detached from its source.
 */
public class IterableFunctions {

    IterableFunctions() {
    }

    /** A new list with the elements of first, then those of second. */
    public static <T> List<T> concat(Iterable<? extends T> first, Iterable<? extends T> second) {
        // Elements are copied now, so later changes to first or second do not show in the result.
        List<T> result = new ArrayList<>();
        CollectionMutations.addAll(result, first);
        CollectionMutations.addAll(result, second);
        return result;
    }

    /** A list of the elements, detached from the source: the empty list, a singleton, or a copy. */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        // toNewList copies first, so a result of two or more elements is that fresh mutable
        // ArrayList. Zero elements give ListFunctions' shared read-only empty list, and one
        // element gives an immutable singleton.
        return ListFunctions.compact(toNewList(iterable));
    }

    /** A new list with the collection's elements and then element. */
    public static <T> List<T> withElement(Collection<? extends T> collection, T element) {
        // The capacity is sized for every element plus the one extra, so the final add never grows
        // the backing array.
        List<T> result = new ArrayList<>(collection.size() + 1);
        result.addAll(collection);
        result.add(element);
        return result;
    }

    /** A new mutable list with the collection's elements. */
    public static <T> List<T> copyOf(Collection<? extends T> collection) {
        return new ArrayList<>(collection);
    }

    /** A lazy sequence that walks the iterable each time it is iterated. */
    public static <T> ItemSequence<T> toSequence(final Iterable<T> iterable) {
        // The method reference calls iterable.iterator() again on every iteration of the sequence.
        // Nothing is copied, so changes to the source show on the next pass.
        return iterable::iterator;
    }

    /** The first element; throws NoSuchElementException when there is none. */
    public static <T> T firstElement(Iterable<T> iterable) {
        // Lists take get(0) instead of building an iterator. Both paths throw
        // NoSuchElementException when empty.
        if (iterable instanceof List) {
            return firstListElement((List<T>) iterable);
        }
        Iterator<T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }

    /** A set of the elements in their first order: the empty set, a singleton, or a copy. */
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        Set<T> set = copyToSet(iterable);
        // copyToSet already dropped duplicates, so these sizes count distinct elements. [a, a]
        // becomes the singleton {a}, and only sets of two or more come back as the mutable
        // LinkedHashSet.
        switch (set.size()) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(set.iterator().next());
            default:
                return set;
        }
    }

    /** The last element; throws NoSuchElementException for an empty list. */
    public static <T> T lastElement(List<T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    /** A new mutable list with the elements. */
    public static <T> List<T> toNewList(Iterable<? extends T> iterable) {
        if (iterable instanceof Collection) {
            return new ArrayList<>((Collection<? extends T>) iterable);
        }
        List<T> result = new ArrayList<>();
        CollectionMutations.addAll(result, iterable);
        return result;
    }

    /**
     * The elements as one string; see joinTo. Mask bits: separator 1, prefix 2, postfix 4,
     * limit 8, truncated 16, transform 32.
     */
    public static String join(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            int limit, CharSequence truncated, Transform transform, int mask, Object marker) {
        // join's mask bits are one position lower than joinTo's because joinTo reserves bit 1 for
        // the buffer. For example, mask 5 (separator and postfix left out) becomes 10, which is
        // joinTo's bits 2 and 8. Bit 1 of the shifted mask is always clear, and join always passes
        // its own StringBuilder.
        return joinTo(iterable, new StringBuilder(), separator, prefix, postfix, limit, truncated, transform,
                mask << 1, marker).toString();
    }

    /** An element of the collection at the index that selector picks below its size. */
    public static <T> T select(Collection<T> collection, Selector selector) {
        if (collection.isEmpty()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        // For a List an out-of-range index is rejected by get itself. Other collections have no
        // indexed access, so the index is checked before the iterator walk.
        int index = selector.nextInt(collection.size());
        if (collection instanceof List) {
            return ((List<T>) collection).get(index);
        }
        if (index < 0 || index >= collection.size()) {
            throw new IndexOutOfBoundsException("Index " + index + " out of bounds for size " + collection.size());
        }
        Iterator<T> iterator = collection.iterator();
        // Skips index elements, so the next call returns the element at position index in
        // iteration order.
        for (int i = 0; i < index; i++) {
            iterator.next();
        }
        return iterator.next();
    }

    /**
     * Appends prefix, the elements split by separator, and postfix to buffer, and returns buffer.
     * A limit of 0 or more writes at most that many elements and then truncated in place of the
     * rest; a negative limit writes all. Each element is written as transform gives it when
     * transform is set, else as its text.
     *
     * Left out (mask bits: buffer 1, separator 2, prefix 4, postfix 8, limit 16, truncated 32,
     * transform 64) they are ", ", "", "", -1, "..." and none. The buffer has no default.
     */
    public static <A extends Appendable> A joinTo(Iterable iterable, A buffer, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Transform transform,
            int mask, Object marker) {
        // Each set bit swaps in a default for an argument that was left out. Bit 1 (buffer) has no
        // default and is never tested.
        if ((mask & 2) != 0) {
            separator = ", ";
        }
        if ((mask & 4) != 0) {
            prefix = "";
        }
        if ((mask & 8) != 0) {
            postfix = "";
        }
        if ((mask & 16) != 0) {
            limit = -1;
        }
        if ((mask & 32) != 0) {
            truncated = "...";
        }
        if ((mask & 64) != 0) {
            transform = null;
        }
        try {
            buffer.append(prefix);
            int count = 0;
            for (Object element : iterable) {
                // count is raised before the limit test, so a separator is written even for the
                // element that then triggers the break. With limit 2 over [a, b, c], the output is
                // "a, b, ..." when the defaults are used.
                if (++count > 1) {
                    buffer.append(separator);
                }
                // A limit of 0 writes no elements. The first element already has count 1 > 0, so
                // only prefix, truncated and postfix appear.
                if (limit >= 0 && count > limit) {
                    break;
                }
                Object text = transform != null ? transform.apply(element) : element;
                // CharSequence values are appended as they are. Anything else goes through
                // String.valueOf, so a null element or transform result is written as "null".
                buffer.append(text instanceof CharSequence ? (CharSequence) text : String.valueOf(text));
            }
            // count passes limit only when an element beyond the limit exists. Exactly two
            // elements with limit 2 write no truncated marker.
            if (limit >= 0 && count > limit) {
                buffer.append(truncated);
            }
            buffer.append(postfix);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buffer;
    }

    /** The first element; throws NoSuchElementException for an empty list. */
    public static <T> T firstListElement(List<T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    /** True when the iterable holds an element equal to element (null matches null). */
    public static boolean containsItem(Iterable<?> iterable, Object element) {
        // A Collection answers with its own contains, so its own equality rule applies (a TreeSet
        // uses its comparator). Other iterables fall back to null-safe equals.
        if (iterable instanceof Collection) {
            return ((Collection<?>) iterable).contains(element);
        }
        for (Object item : iterable) {
            if (item == null ? element == null : item.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A list of the first count elements (all of them when the list is shorter).
     * Throws IllegalArgumentException for a negative count.
     */
    public static <T> List<T> take(List<T> list, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        // subList is only a view. toList copies it, so the result is detached from list. A count
        // of 5 on a three-element list returns all three elements.
        return toList(list.subList(0, Math.min(count, list.size())));
    }

    /** A new mutable set of the elements, in their first order of appearance. */
    public static <T> Set<T> copyToSet(Iterable<? extends T> iterable) {
        if (iterable instanceof Collection) {
            // LinkedHashSet keeps the first appearance of each element in source order and drops
            // later duplicates.
            return new LinkedHashSet<>((Collection<? extends T>) iterable);
        }
        Set<T> set = new LinkedHashSet<>();
        CollectionMutations.addAll(set, iterable);
        return set;
    }

    /** A list of the elements sorted by comparator (stable); the source is not changed. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        // Sorting a copied array leaves the source untouched. Arrays.sort on objects is stable, so
        // elements that compare equal keep their source order.
        Object[] array = toNewList(iterable).toArray();
        Arrays.sort(array, (Comparator<Object>) comparator);
        // Arrays.asList only wraps the array. toList then copies it and compacts the result to the
        // empty list or a singleton when it is small.
        return toList((List<T>) Arrays.asList(array));
    }

    /** A new list with the collection's elements and then all of elements. */
    public static <T> List<T> plusAll(Collection<? extends T> collection, Iterable<? extends T> elements) {
        // The capacity is a guess. A non-Collection elements iterable is assumed to hold 10
        // elements, and the list grows past that if needed.
        List<T> result = new ArrayList<>(collection.size() + IterableSizes.sizeOrDefault(elements, 10));
        result.addAll(collection);
        CollectionMutations.addAll(result, elements);
        return result;
    }
}
