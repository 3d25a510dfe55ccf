/*
 * Wraps Collections.singletonList to build a one-element immutable list.
 */
package collections;

import java.util.Collections;
import java.util.List;

/**
 * Builds one-element lists.
 */
final class ListFactory {

    private ListFactory() {
    }

    /** An immutable list holding only element. */
    static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }
}
