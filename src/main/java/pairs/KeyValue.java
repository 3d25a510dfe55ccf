/*
 * Holds a key and its value in final fields.
 */
package pairs;

/**
 * An immutable pair of a key and its value, the entry that the map builders put.
 */
public final class KeyValue<K, V> {

    private final K key;
    private final V value;

    /**
     * Neither argument is checked, so a null key or value is kept as given.
     */
    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
