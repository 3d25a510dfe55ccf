/*
 * Each iterator keeps its own index into the shared array, so several can run at once. remove is
 * not overridden and keeps Iterator's default, which throws UnsupportedOperationException.
 */
package views;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A read-only Iterable over an array. It copies nothing, so later writes to the array show
 * through.
 */
public final class ArrayView<T> implements Iterable<T> {

    private final T[] array;

    public ArrayView(T[] array) {
        this.array = array;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < array.length;
            }

            @Override
            public T next() {
                // Past the end, next throws NoSuchElementException, as the Iterator contract
                // requires.
                if (index >= array.length) {
                    throw new NoSuchElementException();
                }
                return array[index++];
            }
        };
    }
}
