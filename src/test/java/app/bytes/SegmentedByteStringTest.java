/*
 * Compares a SegmentedByteString over a hand-built chain of segments with a flat ByteString of the
 * same 24 bytes: equality and hashing both ways, single bytes, copies, substrings, text and
 * Base64, and region matches at every offset and length, with the range checks.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A SegmentedByteString over a Buffer's chain against a flat ByteString of the same bytes.
 */
public class SegmentedByteStringTest {
    // The heart takes three bytes in UTF-8; the cuts at 8 and 9 split it over three segments.
    private static final byte[] BYTES = "Hearts \u2665 over segments".getBytes(StandardCharsets.UTF_8);
    private final ByteString flat = new ByteString(BYTES.clone());
    /**
     * Cuts at 3, 8, 9 and 15 give five segments of 3, 5, 1, 6 and 9 bytes.
     */
    private final ByteString segmented = new SegmentedByteString(buffer(3, 8, 9, 15), BYTES.length);

    // Cuts BYTES into segments at the given offsets; each segment's bytes sit between two spare
    // bytes of its own array, so pos and limit are never the array ends.
    private static Buffer buffer(int... cuts) {
        Buffer buffer = new Buffer();
        Segment tail = null;
        int start = 0;
        // One round more than there are cuts; the last round takes the bytes from the last cut to
        // the end.
        for (int i = 0; i <= cuts.length; i++) {
            int end = i < cuts.length ? cuts[i] : BYTES.length;
            byte[] data = new byte[end - start + 4];
            Arrays.fill(data, (byte) '#');
            System.arraycopy(BYTES, start, data, 2, end - start);
            Segment segment = new Segment(data, 2, 2 + end - start);
            // The first segment becomes the head and each later one the next of the one before it.
            if (tail == null) {
                buffer.head = segment;
            } else {
                tail.next = segment;
            }
            tail = segment;
            // Sums to 24, the length of BYTES, when the loop ends.
            buffer.size += end - start;
            start = end;
        }
        return buffer;
    }

    @Test
    public void equalsAndHashesLikeFlat() {
        assertEquals(flat, segmented);
        assertEquals(segmented, flat);
        assertEquals(flat.hashCode(), segmented.hashCode());
        // Cuts at 1, 2 and 20 give four segments of 1, 1, 18 and 4 bytes, so equality does not
        // depend on where the cuts fall.
        assertEquals(new SegmentedByteString(buffer(1, 2, 20), BYTES.length), segmented);
        // A prefix ends inside the last segment it uses.
        ByteString prefix = new SegmentedByteString(buffer(3, 8, 9, 15), 12);
        // 12 bytes take all 9 of the first three segments and 3 of the 6 in the fourth.
        assertEquals(flat.substring(0, 12), prefix);
        assertEquals(flat.substring(0, 12).hashCode(), prefix.hashCode());
        assertNotEquals(flat, prefix);
        byte[] changed = BYTES.clone();
        // Byte 8 sits alone in the third segment.
        changed[8]++;
        assertNotEquals(new ByteString(changed), segmented);
    }

    @Test
    public void readsAndCopiesEveryByte() {
        assertEquals(BYTES.length, segmented.size());
        for (int i = 0; i < BYTES.length; i++) {
            assertEquals(BYTES[i], segmented.getByte(i));
        }
        assertArrayEquals(BYTES, ((SegmentedByteString) segmented).toByteArray());
        // Bytes 2 to 16 start in the first segment and end in the last.
        assertEquals(flat.substring(2, 17), segmented.substring(2, 17));
        assertEquals(flat.toString(), segmented.toString());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void refusesByteBeyondEnd() {
        // The size is 24, so index 24 is one past the last byte.
        segmented.getByte(BYTES.length);
    }

    @Test
    public void encodesLikeFlat() {
        assertEquals("Hearts \u2665 over segments", segmented.utf8());
        assertEquals(flat.utf8(), segmented.utf8());
        assertEquals(flat.base64(), segmented.base64());
    }

    @Test
    public void regionMatchesAcrossSegmentEnds() {
        for (int offset = 0; offset < BYTES.length; offset++) {
            // Every offset with every count up to the end, 0 included: 324 pairs, each checked
            // both ways.
            for (int count = 0; offset + count <= BYTES.length; count++) {
                assertTrue(segmented.regionMatches(offset, flat, offset, count));
                assertTrue(flat.regionMatches(offset, segmented, offset, count));
            }
        }
        // "e" at 1 and at 17 match; "Hea" at 0 does not match " ov" at 10.
        assertTrue(segmented.regionMatches(17, flat, 1, 1));
        assertFalse(segmented.regionMatches(0, flat, 10, 3));
        // The array ends in 0, which the byte at 9 is not, so the three bytes at 7 to 9 do not
        // match.
        assertFalse(segmented.regionMatchesArray(7, new byte[] {(byte) 0xe2, (byte) 0x99, 0}, 0, 3));
    }

    @Test
    public void refusesOutOfRangeRegion() {
        int size = BYTES.length;
        // Each call here reaches outside one side or the other and gets false, not an exception.
        assertFalse(segmented.regionMatches(-1, flat, 0, 1));
        // Three bytes from 22 would run one past the end.
        assertFalse(segmented.regionMatches(size - 2, flat, size - 2, 3));
        assertFalse(segmented.regionMatches(0, flat, size - 1, 2));
        assertFalse(flat.regionMatches(0, segmented, size - 1, 2));
        assertFalse(segmented.regionMatchesArray(0, BYTES, -1, 1));
        assertFalse(segmented.regionMatchesArray(0, new byte[2], 0, 3));
    }
}
