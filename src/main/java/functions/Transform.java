/*
 * Maps an element to the value used in its place.
 */
package functions;

/**
 * Turns one element into the value that is used in its place (join writes this value).
 */
public interface Transform<T, R> {

    R apply(T element);
}
