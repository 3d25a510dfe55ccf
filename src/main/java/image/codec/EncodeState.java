/*
 * Holds one immutable encoding candidate: the tail of a CodeNode chain, a current table type, the
 * length of an open byte run and the running bit total. Step methods return new states that extend
 * the chain, costsNoMore compares candidates, and encode closes any open run and writes the chain
 * in order.
 */
package image.codec;

import com.google.zxing.common.BitArray;

import java.util.Deque;
import java.util.LinkedList;

final class EncodeState {
    static final EncodeState initialState = new EncodeState(CodeNode.EMPTY, 0, 0, 0);

    private final CodeNode node;
    private final int type;
    private final int length;
    private final int bits;

    private EncodeState(CodeNode previous, int currentType, int currentLength, int currentBits) {
        node = previous;
        type = currentType;
        length = currentLength;
        bits = currentBits;
    }

    EncodeState appendCode(int command, int value) {
        // Type 2 takes a 4-bit command and other types take 5, then a 5-bit value follows; the
        // open-run length restarts at 0.
        int commandBits = type == 2 ? 4 : 5;
        CodeNode commandNode = node.appendBits(CodeTables.transitions[type][command], commandBits);
        CodeNode valueNode = commandNode.appendBits(value, 5);
        return new EncodeState(valueNode, type, 0, bits + commandBits + 5);
    }

    /**
     * Turns the open run into a RunNode covering the length bytes just before sourceEnd; bits
     * stays unchanged because advance already counted those bytes.
     */
    EncodeState finish(int sourceEnd) {
        if (length == 0) {
            return this;
        }

        CodeNode finished = node.appendRun(sourceEnd - length, length);
        return new EncodeState(finished, type, 0, bits);
    }

    BitArray encode(byte[] source) {
        Deque<CodeNode> nodes = new LinkedList<>();
        // The walk follows getPrev from the tail to the null beyond EMPTY and adds each node at
        // the front, so nodes are written oldest first.
        CodeNode current = finish(source.length).node;
        while (current != null) {
            nodes.addFirst(current);
            current = current.getPrev();
        }

        BitArray bitWriter = new BitArray();
        for (CodeNode node : nodes) {
            node.writeTo(bitWriter, source);
        }
        return bitWriter;
    }

    boolean costsNoMore(EncodeState other) {
        // The high 16 bits of a table entry hold its bit count.
        int estimatedBits = bits + (CodeTables.costs[type][other.type] >> 16);
        // Adds 10 when other has an open run that this state lacks or outruns. For example, bits
        // 40, a transition of 5, an other run of 3 and an own run of 0 give 55.
        if (other.length > 0 && (length == 0 || length > other.length)) {
            estimatedBits += 10;
        }
        return estimatedBits <= other.bits;
    }

    EncodeState advance(int sourceEnd) {
        CodeNode nextNode = node;
        int stateType = type;
        int totalBits = bits;
        // Types 4 and 2 first emit the costs entry back to type 0, so run bytes are always counted
        // in type 0.
        if (stateType == 4 || stateType == 2) {
            int transition = CodeTables.costs[stateType][0];
            int transitionBits = transition >> 16;
            nextNode = nextNode.appendBits(transition & 0xFFFF, transitionBits);
            totalBits += transitionBits;
            stateType = 0;
        }

        // Byte cost by current run length: lengths 0 and 31 cost 18 bits, 62 costs 9 and all
        // others cost 8, so bytes 1, 32 and 63 of a run add 18, 18 and 9.
        int extraBits = length == 0 || length == 31 ? 18 : length == 62 ? 9 : 8;
        EncodeState advanced = new EncodeState(nextNode, stateType, length + 1, totalBits + extraBits);
        // The run is closed once it reaches 2078 bytes.
        return advanced.length == 2078 ? advanced.finish(sourceEnd + 1) : advanced;
    }

    EncodeState transition(int nextType, int value) {
        int totalBits = this.bits;
        CodeNode nextNode = node;
        if (nextType != type) {
            int transition = CodeTables.costs[type][nextType];
            int transitionBits = transition >> 16;
            nextNode = nextNode.appendBits(transition & 0xFFFF, transitionBits);
            totalBits += transitionBits;
        }

        int valueBits = nextType == 2 ? 4 : 5;
        CodeNode valueNode = nextNode.appendBits(value, valueBits);
        return new EncodeState(valueNode, nextType, 0, totalBits + valueBits);
    }

    int getType() {
        return type;
    }

    int getBits() {
        return bits;
    }

    int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", CodeTables.names[type], bits, length);
    }
}
