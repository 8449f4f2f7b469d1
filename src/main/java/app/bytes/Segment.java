package app.bytes;

/**
 * One link of a Buffer's chain: the bytes data[pos] up to, not including, data[limit]. shared is
 * set once something else refers to data, such as a SegmentedByteString.
 */
final class Segment {
    final byte[] data;
    int pos;
    int limit;
    boolean shared;
    Segment next;

    Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
    }
}
