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

    SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);
        int offset = 0;
        int segmentCount = 0;
        // First pass only counts how many segments are needed to cover byteCount bytes. An empty segment
        // in that span is rejected.
        for (Segment segment = buffer.head; offset < byteCount; segment = segment.next) {
            if (segment.limit == segment.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            offset += segment.limit - segment.pos;
            segmentCount++;
        }
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        Segment segment = buffer.head;
        int end = 0;
        int index = 0;
        while (end < byteCount) {
            this.segments[index] = segment.data;
            end += segment.limit - segment.pos;
            // The last segment may hold more than was asked for, so its end is clamped to byteCount. With
            // segments of 8 and 8 bytes and byteCount = 10, directory becomes {8, 10, pos0, pos1}.
            if (end > byteCount) {
                end = byteCount;
            }
            this.directory[index] = end;
            this.directory[this.segments.length + index] = segment.pos;
            // This string now refers to the segment's array, so the segment is flagged shared.
            segment.shared = true;
            index++;
            segment = segment.next;
        }
    }

    private int segmentIndex(int offset) {
        // Searches for offset + 1 among the cumulative ends. An exact hit or the insertion point is the
        // segment holding the byte at offset. With ends {8, 10}, offset = 7 finds index 0 and offset = 8 gives insertion
        // point 1.
        int found = Arrays.binarySearch(this.directory, 0, this.segments.length, offset + 1);
        return found < 0 ? ~found : found;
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
    public byte getByte(int offset) {
        Util.checkOffsetAndCount(this.directory[this.segments.length - 1], offset, 1);
        int segmentIndex = segmentIndex(offset);
        // The offset within the segment is offset minus the previous cumulative end, plus that
        // segment's start position.
        return this.segments[segmentIndex][(offset - (segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1])) + this.directory[this.segments.length + segmentIndex]];
    }

    @Override // app.bytes.ByteString
    public int hashCode() {
        int cached = this.hash;
        if (cached != 0) {
            return cached;
        }
        int segmentCount = this.segments.length;
        int index = 0;
        int result = 1;
        int previousEnd = 0;
        while (index < segmentCount) {
            byte[] segment = this.segments[index];
            int start = this.directory[segmentCount + index];
            int end = this.directory[index];
            // Visits only the end - previousEnd bytes this segment contributes, starting at its start
            // position.
            for (int i = start; i < (end - previousEnd) + start; i++) {
                result = (result * 31) + segment[i];
            }
            index++;
            previousEnd = end;
        }
        // The result is cached in hash. A value of 0 is treated as "not computed", so it is
        // recomputed on every call.
        this.hash = result;
        return result;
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
    public boolean regionMatches(int offset, ByteString other, int otherOffset, int byteCount) {
        // An out-of-range region returns false instead of throwing.
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }
        int segmentIndex = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            // Reduces to directory[segmentIndex] - offset, the bytes left in this segment, capped at
            // what is still to compare.
            int count = Math.min(byteCount, (this.directory[segmentIndex] - segmentOffset) + segmentOffset - offset);
            if (!other.regionMatchesArray(otherOffset, this.segments[segmentIndex], offset - segmentOffset + this.directory[this.segments.length + segmentIndex], count)) {
                return false;
            }
            offset += count;
            otherOffset += count;
            byteCount -= count;
            segmentIndex++;
        }
        return true;
    }

    @Override // app.bytes.ByteString
    public boolean regionMatchesArray(int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int segmentIndex = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            int count = Math.min(byteCount, (this.directory[segmentIndex] - segmentOffset) + segmentOffset - offset);
            if (!Util.arrayRangeEquals(this.segments[segmentIndex], offset - segmentOffset + this.directory[this.segments.length + segmentIndex], other, otherOffset, count)) {
                return false;
            }
            offset += count;
            otherOffset += count;
            byteCount -= count;
            segmentIndex++;
        }
        return true;
    }

    @Override // app.bytes.ByteString
    public int size() {
        return this.directory[this.segments.length - 1];
    }

    @Override // app.bytes.ByteString
    public ByteString substring(int beginIndex, int endIndex) {
        return asByteString().substring(beginIndex, endIndex);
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
        byte[] result = new byte[this.directory[this.segments.length - 1]];
        int segmentCount = this.segments.length;
        int index = 0;
        int previousEnd = 0;
        while (index < segmentCount) {
            int start = this.directory[segmentCount + index];
            int end = this.directory[index];
            // Each segment adds its cumulative end minus the previous end, so the output is filled
            // contiguously.
            System.arraycopy(this.segments[index], start, result, previousEnd, end - previousEnd);
            index++;
            previousEnd = end;
        }
        return result;
    }
}
