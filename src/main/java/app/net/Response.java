/*
 * Gives indexed access to a window of a byte array that starts at offset and is capacity bytes
 * long, sharing the array rather than copying it. Every index given to the getters and puts is
 * relative to offset. Multi-byte reads wrap the whole array in a ByteBuffer, whose default order
 * is big-endian. copyFrom moves bytes between two such windows by slicing the source region into a
 * ByteBuffer and draining it into this array through putFromBuffer.
 */
package app.net;

import java.nio.ByteBuffer;

/*
 * A region of a byte array; multi-byte values are big-endian.
 */
public class Response {
    private final byte[] array;
    private final int offset;
    public final int capacity;

    protected Response(byte[] array, int offset, int capacity) {
        this.array = array;
        this.offset = offset;
        this.capacity = capacity;
    }

    public static Response wrap(Object...args) {
        byte[] array = (byte[]) args[0];
        return new Response(array, 0, array.length);
    }

    public static Response allocate(Object...args) {
        int size = (int) args[0];
        return new Response(new byte[size], 0, size);
    }

    public static Response fromBytes(Object...args) {
        return new Response((byte[]) args[0], (int) args[1], (int) args[2]);
    }

    public int size(Object...args) {
        return capacity;
    }

    public boolean isHeapBuffer(Object...args) {
        return true;
    }

    public byte getByte(Object...args) {
        // With offset 4, getByte(2) reads array[6].
        return array[offset + (int) args[0]];
    }

    public short getShort(Object...args) {
        return ByteBuffer.wrap(array).getShort(offset + (int) args[0]);
    }

    public int getInt(Object...args) {
        return ByteBuffer.wrap(array).getInt(offset + (int) args[0]);
    }

    public long getLong(Object...args) {
        return ByteBuffer.wrap(array).getLong(offset + (int) args[0]);
    }

    /*
     * Copies len bytes of other, from otherOff, to off.
     */
    public void copyFrom(Object...args) {
        final int off = (int) args[0];
        final Response other = (Response) args[1];
        final int otherOff = (int) args[2];
        final int len = (int) args[3];

        putFromBuffer(off, other.slice(otherOff, len), len);
    }

    public void putBytes(Object...args) {
        // The arguments are {off, source array, source offset, length}.
        System.arraycopy((byte[]) args[1], (int) args[2], array, offset + (int) args[0], (int) args[3]);
    }

    public ByteBuffer slice(Object...args) {
        // slice() makes position 0 the start of the region, at offset plus the given start.
        return ByteBuffer.wrap(array, offset + (int) args[0], (int) args[1]).slice();
    }

    public void putFromBuffer(Object...args) {
        ((ByteBuffer) args[1]).get(array, offset + (int) args[0], (int) args[2]);
    }
}
