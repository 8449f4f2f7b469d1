package app.bytes;

/**
 * Range checks and comparisons shared by the byte classes.
 */
final class Util {

    private Util() {
    }

    // Throws when byteCount bytes from offset do not fit within size.
    static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if (offset < 0 || byteCount < 0 || offset > size || byteCount > size - offset) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    // True when byteCount bytes of a from aOffset equal those of b from bOffset.
    static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }
}
