package app.bytes;

import java.util.Arrays;

/**
 * Presents the bytes of a Buffer's segment chain without copying them. The first half of directory
 * holds each segment's cumulative end offset, and the second half holds that segment's start
 * position in its own array.
 */
final class SegmentedByteString extends ByteString {
    final transient byte[][] segments;
    final transient int[] directory;

    SegmentedByteString(Buffer buffer, int i) {
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, i);
        int i2 = i;
        int i3 = 0;
        int i4 = 0;
        // First pass only counts how many segments are needed to cover i bytes. An empty segment
        // in that span is rejected.
        for (Segment segment = buffer.head; i3 < i; segment = segment.next) {
            if (segment.limit == segment.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            i3 += segment.limit - segment.pos;
            i4++;
        }
        this.segments = new byte[i4][];
        this.directory = new int[i4 * 2];
        Segment segment2 = buffer.head;
        int i5 = 0;
        int i6 = 0;
        while (i5 < i2) {
            byte[][] bArr = this.segments;
            bArr[i6] = segment2.data;
            i5 += segment2.limit - segment2.pos;
            // The last segment may hold more than was asked for, so its end is clamped to i. With
            // segments of 8 and 8 bytes and i = 10, directory becomes {8, 10, pos0, pos1}.
            if (i5 > i2) {
                i5 = i2;
            }
            int[] iArr = this.directory;
            iArr[i6] = i5;
            iArr[bArr.length + i6] = segment2.pos;
            // This string now refers to the segment's array, so the segment is flagged shared.
            segment2.shared = true;
            i6++;
            segment2 = segment2.next;
        }
    }

    private int segmentIndex(int i) {
        // Searches for i + 1 among the cumulative ends. An exact hit or the insertion point is the
        // segment holding byte i. With ends {8, 10}, i = 7 finds index 0 and i = 8 gives insertion
        // point 1.
        int binarySearch = Arrays.binarySearch(this.directory, 0, this.segments.length, i + 1);
        return binarySearch < 0 ? ~binarySearch : binarySearch;
    }

    private ByteString asByteString() {
        return new ByteString(toByteArray());
    }

    @Override // app.bytes.ByteString
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ByteString) {
            ByteString other = (ByteString) obj;
            // Equal to any ByteString with the same size and content, segmented or not.
            if (other.size() == size() && regionMatches(0, other, 0, size())) {
                return true;
            }
        }
        return false;
    }

    @Override // app.bytes.ByteString
    public byte getByte(int i) {
        Util.checkOffsetAndCount(this.directory[this.segments.length - 1], i, 1);
        int segmentIndex = segmentIndex(i);
        // The offset within the segment is i minus the previous cumulative end, plus that
        // segment's start position.
        return this.segments[segmentIndex][(i - (segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1])) + this.directory[this.segments.length + segmentIndex]];
    }

    @Override // app.bytes.ByteString
    public int hashCode() {
        int i = this.hash;
        if (i != 0) {
            return i;
        }
        byte[][] bArr = this.segments;
        int length = bArr.length;
        int i2 = 0;
        int i3 = 1;
        int i4 = 0;
        while (i2 < length) {
            byte[] bArr2 = bArr[i2];
            int[] iArr = this.directory;
            int i5 = iArr[length + i2];
            int i6 = iArr[i2];
            // Visits only the i6 - i4 bytes this segment contributes, starting at its start
            // position.
            for (int i7 = i5; i7 < (i6 - i4) + i5; i7++) {
                i3 = (i3 * 31) + bArr2[i7];
            }
            i2++;
            i4 = i6;
        }
        // The result is cached in hash. A value of 0 is treated as "not computed", so it is
        // recomputed on every call.
        this.hash = i3;
        return i3;
    }

    @Override // app.bytes.ByteString
    public String utf8() {
        return asByteString().utf8();
    }

    @Override // app.bytes.ByteString
    byte[] internalArray() {
        return toByteArray();
    }

    @Override // app.bytes.ByteString
    public boolean regionMatches(int i, ByteString other, int i2, int i3) {
        // An out-of-range region returns false instead of throwing.
        if (i < 0 || i > size() - i3) {
            return false;
        }
        int segmentIndex = segmentIndex(i);
        while (i3 > 0) {
            int i4 = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            // Reduces to directory[segmentIndex] - i, the bytes left in this segment, capped at
            // what is still to compare.
            int min = Math.min(i3, (this.directory[segmentIndex] - i4) + i4 - i);
            int[] iArr = this.directory;
            byte[][] bArr = this.segments;
            if (!other.regionMatchesArray(i2, bArr[segmentIndex], i - i4 + iArr[bArr.length + segmentIndex], min)) {
                return false;
            }
            i += min;
            i2 += min;
            i3 -= min;
            segmentIndex++;
        }
        return true;
    }

    @Override // app.bytes.ByteString
    public boolean regionMatchesArray(int i, byte[] bArr, int i2, int i3) {
        if (i < 0 || i > size() - i3 || i2 < 0 || i2 > bArr.length - i3) {
            return false;
        }
        int segmentIndex = segmentIndex(i);
        while (i3 > 0) {
            int i4 = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            int min = Math.min(i3, (this.directory[segmentIndex] - i4) + i4 - i);
            int[] iArr = this.directory;
            byte[][] bArr2 = this.segments;
            if (!Util.arrayRangeEquals(bArr2[segmentIndex], i - i4 + iArr[bArr2.length + segmentIndex], bArr, i2, min)) {
                return false;
            }
            i += min;
            i2 += min;
            i3 -= min;
            segmentIndex++;
        }
        return true;
    }

    @Override // app.bytes.ByteString
    public int size() {
        return this.directory[this.segments.length - 1];
    }

    @Override // app.bytes.ByteString
    public ByteString substring(int i, int i2) {
        return asByteString().substring(i, i2);
    }

    @Override // app.bytes.ByteString
    public String base64() {
        return asByteString().base64();
    }

    @Override // app.bytes.ByteString
    public String toString() {
        return asByteString().toString();
    }

    public byte[] toByteArray() {
        int[] iArr = this.directory;
        byte[][] bArr = this.segments;
        byte[] bArr2 = new byte[iArr[bArr.length - 1]];
        int length = bArr.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            int i3 = this.directory[length + i];
            int i4 = this.directory[i];
            // Each segment adds its cumulative end minus the previous end, so the output is filled
            // contiguously.
            System.arraycopy(this.segments[i], i3, bArr2, i2, i4 - i2);
            i++;
            i2 = i4;
        }
        return bArr2;
    }
}
