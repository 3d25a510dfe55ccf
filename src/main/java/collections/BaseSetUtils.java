/*
 * An empty base whose package-private constructor limits subclassing to this package.
 */
package collections;

/**
 * The base that SetUtils extends; the builders it passes its calls to are in SetBuilders.
 */
public class BaseSetUtils {

    BaseSetUtils() {
    }
}
