/*
 * Tests FrameParser.readFrame over frames laid out as a 4-byte payload length, a type byte, a
 * flags byte and the payload. It checks the object each of the types 1, 2, 4, 6, 7 and 8 yields
 * and its fields, and that reads from a shared buffer take exactly one frame each. Type 9 and an
 * empty type-2 payload are refused with StreamError, while length faults surface as java.nio
 * buffer exceptions.
 */
package app.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class FrameParserTest {

    /**
     * ByteBuffer writes big-endian by default; the caller flips the buffer before reading.
     */
    static ByteBuffer frame(ByteBuffer out, int type, int flags, byte[] payload) {
        out.putInt(payload.length).put((byte) type).put((byte) flags).put(payload);
        return out;
    }

    /**
     * Copies through a duplicate so the source buffer's position does not move.
     */
    static byte[] bytes(ByteBuffer b) {
        byte[] a = new byte[b.remaining()];
        b.duplicate().get(a);
        return a;
    }

    static VersionProvider read(int type, int flags, byte[] payload) throws IOException {
        // 64 bytes hold every frame used here, and the flip lets readFrame start at the header.
        return FrameParser.readFrame(new Object[]{frame(ByteBuffer.allocate(64), type, flags, payload).flip()});
    }

    @Test
    public void readsEachSessionFrameType() throws IOException {
        // type 1: an unknown entry is skipped, tag 1 is the name, tag 0 the mode
        ByteBuffer p = ByteBuffer.allocate(32);
        // Each entry is a tag byte, a 2-byte length and that many bytes; tag 5 with two zero bytes
        // is the entry to skip.
        p.put((byte) 5).putShort((short) 2).put(new byte[2]);
        p.put((byte) 1).putShort((short) 9).put("localhost".getBytes(StandardCharsets.US_ASCII));
        // Tag 0 with value 1 is expected to yield visible true and active false.
        p.put((byte) 0).putShort((short) 1).put((byte) 1);
        FlaggedItem item = (FlaggedItem) read(1, 4, bytes(p.flip()));
        assertEquals(1, item.getVersion(null));
        assertEquals("localhost", item.label);
        assertTrue(item.visible);
        assertFalse(item.active);
        // The frame's flags byte is kept on the item unchanged.
        assertEquals(4, item.flags);

        // type 2 then type 4 in one buffer: each read takes exactly its own frame
        ByteBuffer two = ByteBuffer.allocate(64);
        frame(two, 2, 1, "abc".getBytes(StandardCharsets.US_ASCII));
        // The settings payload is pairs of a 2-byte id and a 4-byte value: id 3 with 100, read
        // back as max concurrent streams, and id 5 with 7.
        frame(two, 4, 0, ByteBuffer.allocate(12).putShort((short) 3).putInt(100).putShort((short) 5).putInt(7).array());
        two.flip();
        BufferPacket packet = (BufferPacket) FrameParser.readFrame(new Object[]{two});
        assertEquals(2, packet.getVersion(null));
        assertArrayEquals("abc".getBytes(StandardCharsets.US_ASCII), bytes(packet.buffer));
        assertEquals(1, packet.flags);
        Settings settings = (Settings) FrameParser.readFrame(new Object[]{two});
        assertEquals(100, settings.getMaxConcurrentStreams(null));
        assertEquals(7, settings.settings.get((short) 5));
        // Both frames were taken whole and nothing is left, so no read ran past its own frame.
        assertFalse(two.hasRemaining());

        // type 6: the flag is set only when no flag other than 1 is
        BinaryFrame ping = (BinaryFrame) read(6, 1, new byte[8]);
        assertEquals(6, ping.getVersion(null));
        assertTrue(ping.flag);
        assertEquals(8, ping.payload.remaining());
        // Flags 3 has bit 2 set besides bit 1, so the flag is false.
        assertFalse(((BinaryFrame) read(6, 3, new byte[8])).flag);

        // The type-7 payload is a short 2 then an int 99, read as low and high.
        IntPair pair = (IntPair) read(7, 0, ByteBuffer.allocate(6).putShort((short) 2).putInt(99).array());
        assertEquals(7, pair.getVersion(null));
        assertEquals(2, pair.low);
        assertEquals(99, pair.high);

        // type 8: a named record
        RecordFrame record = (RecordFrame) read(8, 0, ByteBuffer.allocate(14).put((byte) 1).put((byte) 0)
                .putShort((short) 4).putShort((short) 3).putInt(5).put("name".getBytes(StandardCharsets.US_ASCII)).array());
        // The record payload is flag bytes 1 and 0, a short 4 matching the length of "name", a
        // short code 3, an int value 5 and then the name: 14 bytes.
        assertEquals(8, record.getVersion(null));
        assertTrue(record.enabled);
        assertFalse(record.confirmed);
        assertEquals(3, record.code);
        assertEquals(5, record.value);
        assertEquals("name", record.name);
    }

    @Test
    public void refusesBadFrames() {
        // Type 9 is not a frame type readFrame accepts.
        assertThrows(StreamError.class, () -> read(9, 0, new byte[4]));
        // a data frame without bytes
        assertThrows(StreamError.class, () -> read(2, 0, new byte[0]));
        // a name entry longer than the frame
        assertThrows(BufferUnderflowException.class,
                () -> read(1, 0, ByteBuffer.allocate(4).put((byte) 1).putShort((short) 20).array()));

        // A claimed length of 17 plus the 6-byte header exceeds the buffer's 16-byte capacity, and
        // that case throws BufferOverflowException.
        ByteBuffer past = ByteBuffer.allocate(16).putInt(17).put((byte) 2).put((byte) 0).flip();
        assertThrows(BufferOverflowException.class, () -> FrameParser.readFrame(new Object[]{past}));
        // Here the 10 claimed bytes would fit the capacity but only 3 are present, which gives
        // BufferUnderflowException instead.
        ByteBuffer truncated = ByteBuffer.allocate(16).putInt(10).put((byte) 2).put((byte) 0).put(new byte[3]).flip();
        assertThrows(BufferUnderflowException.class, () -> FrameParser.readFrame(new Object[]{truncated}));
    }
}
