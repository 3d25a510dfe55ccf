/*
 * Returns an index below the bound it is given, used to pick one item.
 */
package selection;

/**
 * Picks an index for a selection: a value from 0 (inclusive) to bound (exclusive).
 */
public interface Selector {

    int nextInt(int bound);
}
