/*
 * Tests the array, collection, map and set helpers, including the forms that take a bit mask
 * marking which parameters fall back to defaults. Each test uses small literal arrays and lists,
 * so every expected value can be traced by hand.
 */
package collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;

import pairs.KeyValue;

public class CollectionsTest {

    @Test
    public void arrayUtilsReadsCopiesAndFills() {
        String[] a = {"b", "a", "c"};
        // asList is backed by the array, so writing a[0] afterwards shows through view.get(0).
        List<Object> view = ArrayUtils.asList(a);
        a[0] = "z";
        assertEquals("z", view.get(0));
        assertEquals(Arrays.asList("z", "a", "c"), ArrayUtils.copyToList(a));
        assertEquals("z", ArrayUtils.firstElement(a));
        assertEquals(2, ArrayUtils.lastIndex(a));
        assertTrue(ArrayUtils.containsElement(new Object[] {null, 1}, null));
        assertEquals(3, ArrayUtils.lastValue(new int[] {1, 2, 3}));
        // lastValue of an empty int array throws NoSuchElementException, and singleChar accepts
        // only a one-element array, throwing IllegalArgumentException for two.
        assertThrows(NoSuchElementException.class, () -> ArrayUtils.lastValue(new int[0]));
        assertThrows(IllegalArgumentException.class, () -> ArrayUtils.singleChar(new char[] {'a', 'b'}));
        assertEquals('q', ArrayUtils.singleChar(new char[] {'q'}));
        ArrayUtils.sortArray(a);
        assertArrayEquals(new Object[] {"a", "c", "z"}, a);
        // fill covers index 1 up to but not including 2, so only a[1] changes: {a, c, z} becomes
        // {a, x, z}.
        ArrayUtils.fill(a, "x", 1, 2);
        assertArrayEquals(new Object[] {"a", "x", "z"}, a);
        int n = 0;
        for (Object o : ArrayUtils.asView(a)) {
            n++;
        }
        assertEquals(3, n);
        // copyRange takes the half-open range [1, 3), giving {2, 3}; an end past the length throws
        // instead of padding.
        assertArrayEquals(new byte[] {2, 3}, ArrayUtils.copyRange(new byte[] {1, 2, 3}, 1, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> ArrayUtils.copyRange(new byte[] {1}, 0, 2));
    }

    @Test
    public void maskFormsTakeTheirDefaults() {
        // In the second call the end defaults to the source length 3, so the bytes at 1 and 2, {2,
        // 3}, land at indices 2 and 3.
        byte[] src = {1, 2, 3};
        // offset, start and end left out: the whole source at 0
        assertArrayEquals(new byte[] {1, 2, 3, 0},
                ArrayUtils.copyIntoWithDefaults(src, new byte[4], 9, 9, 9, 2 | 4 | 8, null));
        // only end left out: source[1, 3) at offset 2
        assertArrayEquals(new byte[] {0, 0, 2, 3},
                ArrayUtils.copyIntoWithDefaults(src, new byte[4], 2, 1, 0, 8, null));
        Object[] a = new Object[3];
        // Mask 2 defaults the from-index to 0 and keeps to 2, so the 7 is ignored and k fills
        // indices 0 and 1; in the next call mask 4 defaults the to-index to the length 3, so the 0
        // is ignored and m fills from 1 to the end.
        ArrayUtils.fillWithDefaults(a, "k", 7, 2, 2, null);
        assertArrayEquals(new Object[] {"k", "k", null}, a);
        ArrayUtils.fillWithDefaults(a, "m", 1, 0, 4, null);
        assertArrayEquals(new Object[] {"k", "m", "m"}, a);
        List<String> abc = Arrays.asList("a", "b", "c");
        // Mask 63 sets the six low bits, and the result shows the defaults: ", " between items and
        // nothing around them.
        assertEquals("a, b, c", CollectionUtils.join(abc, null, null, null, 0, null, null, 63, null));
        // Mask 6 defaults both range bounds, so the 5s are ignored, the whole list is searched,
        // and b is found at 1.
        assertEquals(1, CollectionUtils.binarySearch(abc, "b", 5, 5, 6, null));
    }

    @Test
    public void copyIntoChecksItsBounds() {
        byte[] src = {1, 2, 3};
        // Reading the arguments as destination offset, start and end, src[1, 3) lands at index 1;
        // a destination too short, an end past the source, or an end before the start each throw
        // IndexOutOfBoundsException.
        assertArrayEquals(new byte[] {0, 2, 3}, ArrayUtils.copyInto(src, new byte[3], 1, 1, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> ArrayUtils.copyInto(src, new byte[2], 1, 0, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> ArrayUtils.copyInto(src, new byte[3], 0, 2, 4));
        assertThrows(IndexOutOfBoundsException.class, () -> ArrayUtils.copyInto(src, new byte[3], 0, 2, 1));
    }

    @Test
    public void collectionUtilsBuildsAndQueriesLists() {
        List<Object> ab = CollectionUtils.newArrayList("a", "b");
        assertEquals(Arrays.asList("a", "b", "c", "d"), CollectionUtils.concat(ab, Arrays.asList("c", "d")));
        assertEquals(Arrays.asList("a", "b", "c"), CollectionUtils.withElement(ab, "c"));
        assertEquals(Arrays.asList("a"), CollectionUtils.take(ab, 1));
        // A count above the size returns the whole list; a negative count throws.
        assertEquals(ab, CollectionUtils.take(ab, 5));
        assertThrows(IllegalArgumentException.class, () -> CollectionUtils.take(ab, -1));
        assertEquals("b", CollectionUtils.lastElement(ab));
        assertEquals("b", CollectionUtils.select(ab, bound -> bound - 1));
        assertThrows(NoSuchElementException.class, () -> CollectionUtils.firstElement(CollectionUtils.emptyList()));
        // sortedWith returns a new sorted list and leaves ab unchanged, while sortWith reorders ab
        // itself.
        assertEquals(Arrays.asList("b", "a"), CollectionUtils.sortedWith(ab, Comparator.reverseOrder()));
        assertEquals(Arrays.asList("a", "b"), ab);
        CollectionUtils.sortWith(ab, Comparator.reverseOrder());
        assertEquals(Arrays.asList("b", "a"), ab);
        // copyToSet keeps first-seen order and drops the second a.
        assertEquals(Arrays.asList("a", "b"), CollectionUtils.copyToSet(Arrays.asList("a", "b", "a")).stream().toList());
        assertTrue(CollectionUtils.containsItem(CollectionUtils.toSequence(ab)::iterator, "a"));
        // sizeOrDefault on a sequence returns the default 7 instead of counting the two items.
        assertEquals(7, CollectionUtils.sizeOrDefault(CollectionUtils.toSequence(ab)::iterator, 7));
        // addAll returns false when the added collection is empty and nothing changes.
        assertFalse(CollectionUtils.addAll(CollectionUtils.toNewList(ab), CollectionUtils.emptyList()));
        List<Object> empty = CollectionUtils.emptyList();
        // Compacting an empty list returns the shared empty-list instance, which is why assertSame
        // holds.
        assertSame(empty, CollectionUtils.compact(CollectionUtils.createList()));
    }

    @Test
    public void joinLimitsAndTruncates() {
        List<Integer> nums = Arrays.asList(1, 2, 3, 4);
        // A negative limit means no limit; limit 2 keeps two items and puts the marker ~ in place
        // of the rest, inside the postfix.
        assertEquals("<1|2|3|4>", CollectionUtils.join(nums, "|", "<", ">", -1, "~", null, 0, null));
        assertEquals("<1|2|~>", CollectionUtils.join(nums, "|", "<", ">", 2, "~", null, 0, null));
        // Mask 16 makes the null marker default to ..., while the transform prefixes each item
        // with #.
        assertEquals("[#1; #2; ...]", CollectionUtils.join(nums, "; ", "[", "]", 2, null, e -> "#" + e, 16, null));
        // Mask 7 defaults separator, prefix and postfix to ", " and nothing; limit 4 equals the
        // size, so ~ is never added.
        assertEquals("1, 2, 3, 4", CollectionUtils.join(nums, null, null, null, 4, "~", null, 7, null));
        // Limit 0 shows no items at all, so only the marker remains between the empty prefix and
        // postfix.
        assertEquals("...", CollectionUtils.join(nums, "", "", "", 0, "...", null, 0, null));
        StringBuilder sb = new StringBuilder("x");
        // joinTo appends after the builder's existing x and returns that same builder.
        assertSame(sb, CollectionUtils.joinTo(nums, sb, "-", "", "", 3, "..", null, 0, null));
        assertEquals("x1-2-3-..", sb.toString());
    }

    @Test
    public void binarySearchKeepsToItsRange() {
        List<Integer> sorted = Arrays.asList(1, 3, 5, 7, 9);
        // A miss returns -(insertion point) - 1: 4 belongs at index 2, giving -3.
        assertEquals(2, CollectionUtils.binarySearch(sorted, 5, 0, 5, 0, null));
        assertEquals(-3, CollectionUtils.binarySearch(sorted, 4, 0, 5, 0, null));
        // 9 lies outside [0, 3): its insertion point is the range's end
        assertEquals(-4, CollectionUtils.binarySearch(sorted, 9, 0, 3, 0, null));
        // In [1, 5) the insertion point for 1 is the range start 1, giving -2.
        assertEquals(-2, CollectionUtils.binarySearch(sorted, 1, 1, 5, 0, null));
        // With mask 6 the range covers the whole list, and a null key is found at index 0.
        assertEquals(0, CollectionUtils.binarySearch(Arrays.asList(null, 2), null, 0, 0, 6, null));
        // A start above the end throws IllegalArgumentException, while a negative start or an end
        // past the size throws IndexOutOfBoundsException.
        assertThrows(IllegalArgumentException.class, () -> CollectionUtils.binarySearch(sorted, 1, 3, 2, 0, null));
        assertThrows(IndexOutOfBoundsException.class, () -> CollectionUtils.binarySearch(sorted, 1, -1, 2, 0, null));
        assertThrows(IndexOutOfBoundsException.class, () -> CollectionUtils.binarySearch(sorted, 1, 0, 6, 0, null));
    }

    @Test
    public void mapAndSetUtilsBuildFromPairsAndElements() {
        // A repeated key keeps its first position but takes the last value, so a maps to 3 and
        // still comes before b.
        Map<Object, Object> m = MapUtils.mapOf(new KeyValue<>("a", 1), new KeyValue<>("b", 2), new KeyValue<>("a", 3));
        assertEquals(Arrays.asList("a", "b"), List.copyOf(m.keySet()));
        assertEquals(3, m.get("a"));
        assertEquals(2, MapUtils.hashMapOf(new KeyValue<>("b", 2)).get("b"));
        assertEquals(Map.of("k", "v"), MapUtils.toMap(List.of(new KeyValue<>("k", "v"))));
        assertTrue(MapUtils.compactMap(new java.util.HashMap<>()).isEmpty());
        // setOf keeps first-seen order, c then a, and drops the repeated c.
        assertEquals(Arrays.asList("c", "a"), List.copyOf(SetUtils.setOf("c", "a", "c")));
        assertTrue(SetUtils.newHashSet("x").contains("x"));
        assertTrue(SetUtils.emptySet().isEmpty());
    }

    @Test
    public void capacityForLeavesRoomUnderTheLoadFactor() {
        // The expected values fit size / 0.75 + 1, truncated: 0 gives 1, 2 gives 3, 3 gives 5, 12
        // gives 17. Negative sizes come back unchanged, and 2^30 saturates at Integer.MAX_VALUE.
        assertEquals(1, MapUtils.capacityFor(0));
        assertEquals(3, MapUtils.capacityFor(2));
        assertEquals(5, MapUtils.capacityFor(3));
        assertEquals(17, MapUtils.capacityFor(12));
        assertEquals(-4, MapUtils.capacityFor(-4));
        assertEquals(Integer.MAX_VALUE, MapUtils.capacityFor(1 << 30));
    }
}
