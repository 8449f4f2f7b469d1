package app.bytes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable run of bytes held in one array. SegmentedByteString overrides every reader to
 * serve the same bytes from a Buffer's segments instead.
 */
public class ByteString {
    final byte[] data;
    // 0 until hashCode() has run once.
    transient int hash;

    /**
     * Keeps the array itself, not a copy, so the caller must not change it afterwards.
     */
    ByteString(byte[] data) {
        this.data = data;
    }

    public int size() {
        return this.data.length;
    }

    public byte getByte(int offset) {
        return this.data[offset];
    }

    // Equal to any ByteString with the same size and content, segmented or not.
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ByteString) {
            ByteString other = (ByteString) obj;
            return other.size() == this.data.length && other.regionMatchesArray(0, this.data, 0, this.data.length);
        }
        return false;
    }

    // Starts at 1 and, byte by byte, multiplies by 31 and adds the byte, as SegmentedByteString does.
    @Override
    public int hashCode() {
        int result = this.hash;
        if (result != 0) {
            return result;
        }
        result = Arrays.hashCode(this.data);
        this.hash = result;
        return result;
    }

    public String utf8() {
        return new String(this.data, StandardCharsets.UTF_8);
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(this.data);
    }

    /**
     * Returns the bytes from beginIndex up to, not including, endIndex. The whole range returns
     * this string itself.
     */
    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > this.data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException("beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + this.data.length);
        }
        if (beginIndex == 0 && endIndex == this.data.length) {
            return this;
        }
        return new ByteString(Arrays.copyOfRange(this.data, beginIndex, endIndex));
    }

    // The backing array itself; callers in this package only read it.
    byte[] internalArray() {
        return this.data;
    }

    // Compares byteCount bytes of this string from offset with other's from otherOffset. An
    // out-of-range region on either side returns false.
    public boolean regionMatches(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.regionMatchesArray(otherOffset, this.data, offset, byteCount);
    }

    public boolean regionMatchesArray(int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > this.data.length - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        return Util.arrayRangeEquals(this.data, offset, other, otherOffset, byteCount);
    }

    // The size and the bytes in lower-case hex, e.g. [size=2 hex=0aff].
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[size=").append(this.data.length).append(" hex=");
        for (byte b : this.data) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.append(']').toString();
    }
}
