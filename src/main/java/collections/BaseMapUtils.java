/*
 * An empty base whose package-private constructor limits subclassing to this package.
 */
package collections;

/**
 * The base that MapUtils extends; the builders it passes its calls to are MapBuilders and
 * MapCapacity.
 */
public class BaseMapUtils {

    BaseMapUtils() {
    }
}
