/*
 * Holds the tables that the Aztec text encoder looks up by mode index, so a mode change costs one
 * array read. Both tables are indexed [from mode][to mode] in the order of names. A cost packs its
 * bit count and its codes into one int, so the encoder can add the count and write the codes with
 * a single appendBits. The class only holds constants and cannot be instantiated.
 */
package image.codec;

/**
 * Mode tables of the Aztec text encoder. Modes: 0 upper, 1 lower, 2 digit (4-bit codes), 3 mixed,
 * 4 punctuation. A costs entry [from][to] is the latch sequence from one mode to another: its bit
 * count in the high 16 bits and the codes, written as one value, in the low 16. A transitions
 * entry [from][to] is the shift code that makes only the next character come from mode to
 * (-1 where the symbology has no such shift).
 */
final class CodeTables {

    /**
     * Index i here matches row and column i of both tables. For example, costs[0][4] is UPPER to
     * PUNCT: 10 bits, M/L 29 then P/L 30, packed as (29 << 5) + 30.
     */
    static final String[] names = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    // Latch codes: in upper and lower, 28 L/L (lower only: 28 is U/S), 29 M/L, 30 D/L; in mixed,
    // 28 L/L, 29 U/L, 30 P/L; in punct, 31 U/L; in digit (4 bits), 14 U/L.
    static final int[][] costs = {
        {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
        {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
        {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29,
            (14 << 16) + (14 << 10) + (29 << 5) + 30},
        {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
        {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30,
            (10 << 16) + (31 << 5) + 29, 0},
    };

    // Shift codes: P/S is 0 in every mode but punct; U/S is 28 in lower and 15 in digit.
    static final int[][] transitions = {
        {-1, -1, -1, -1, 0},
        {28, -1, -1, -1, 0},
        {15, -1, -1, -1, 0},
        {-1, -1, -1, -1, 0},
        {-1, -1, -1, -1, -1},
    };

    /**
     * Only static tables, so no instance is ever made.
     */
    private CodeTables() {
    }
}
