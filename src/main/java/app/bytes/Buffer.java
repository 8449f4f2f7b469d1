package app.bytes;

/**
 * Bytes held in a chain of segments, starting at head; size is the number of bytes in the chain.
 */
public final class Buffer {
    Segment head;
    long size;
}
