/*
 * Gives a capacity hint for an iterable: the exact size when it is a Collection, otherwise the
 * caller's default, such as plusAll's 10.
 */
package collections;

import java.util.Collection;

/**
 * Size hints for iterables.
 */
final class IterableSizes {

    private IterableSizes() {
    }

    /** The size of a Collection; for any other iterable, whose size is unknown, defaultSize. */
    static int sizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
