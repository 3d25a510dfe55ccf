/*
 * Computes initial hash-table capacities from expected entry counts under the default 0.75 load
 * factor.
 */
package collections;

/**
 * Initial capacities for hash maps and sets.
 */
final class MapCapacity {

    /**
     * Above this size the formula would ask for more than the largest power-of-two table, so the
     * maximum int is returned instead.
     */
    private static final int MAX_POWER_OF_TWO = 1 << 30;

    private MapCapacity() {
    }

    /**
     * A capacity that holds expectedSize entries under the default load factor (0.75) without a
     * rehash. A negative size is given back as it is (the map's constructor rejects it).
     */
    static int capacityFor(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            // Tiny sizes get one spare slot. 2 gives 3, and a table rounded up from that holds two
            // entries below its resize threshold.
            return expectedSize + 1;
        }
        if (expectedSize < MAX_POWER_OF_TWO) {
            // The size is divided by the load factor and one is added. 12 gives (int) (16 + 1) =
            // 17.
            return (int) (expectedSize / 0.75F + 1.0F);
        }
        return Integer.MAX_VALUE;
    }
}
