/*
 * Yields items through a fresh iterator on each call to iterator().
 */
package sequences;

import java.util.Iterator;

/**
 * A lazily evaluated sequence of items: each call to iterator() walks the source again.
 */
public interface ItemSequence<T> {

    Iterator<T> iterator();
}
