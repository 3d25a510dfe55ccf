/*
 * Wraps an array in a fixed-size List backed by it, through Arrays.asList.
 */
package collections;

import java.util.Arrays;
import java.util.List;

class ListAdapter {

    static <T> List<T> asList(final T[] data) {
        return Arrays.asList(data);
    }

}
