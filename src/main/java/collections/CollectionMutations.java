/*
 * Static helpers that add elements to an existing collection in place and report whether the
 * target changed.
 */
package collections;

import java.util.Arrays;
import java.util.Collection;

/**
 * Adds elements to a collection in place.
 */
final class CollectionMutations {

    private CollectionMutations() {
    }

    /** Adds every element; true when the collection changed. */
    static <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        // A Collection source goes through one bulk addAll so the target can use its own bulk
        // path. Any other iterable is walked one add at a time.
        if (elements instanceof Collection) {
            return collection.addAll((Collection<? extends T>) elements);
        }
        boolean changed = false;
        for (T element : elements) {
            // The non-short-circuit |= still runs every add and keeps true once any add changed
            // the collection. Adding [a, a] to an empty set reports true even though the second
            // add returns false.
            changed |= collection.add(element);
        }
        return changed;
    }

    /** Adds every element of the array; true when the collection changed. */
    static <T> boolean addAllFromArray(Collection<? super T> collection, T[] elements) {
        return collection.addAll(Arrays.asList(elements));
    }
}
