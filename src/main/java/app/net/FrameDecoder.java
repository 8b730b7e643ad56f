/*
 * Reassembles frames from a byte stream that may arrive in pieces. drain copies input into a fixed
 * buffer and calls decodeFrame until it reports an incomplete frame. decodeFrame first reads a
 * 9-byte header (1-byte type, 4-byte payload length, 4-byte id), then waits for the payload and
 * passes it to an IoCallback. buffer, headerRead and the three header fields persist between
 * calls, so a frame split across several drain calls resumes where it stopped.
 */
package app.net;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FrameDecoder {

    /**
     * Between calls the buffer stays in write mode, with position equal to the bytes held;
     * decodeFrame flips it to read and compacts it back.
     */
    public ByteBuffer buffer;
    /**
     * Set once the current frame's header is consumed; frameType, payloadLength and frameId then
     * hold that header until the frame is delivered.
     */
    public boolean headerRead;
    public short frameType;
    public int payloadLength;
    public int frameId;

    public static final String[] messages;

    static {
        // Messages are stored XOR-encoded; every chunk after the first is preceded by its length
        String packed = "";
        String[] decoded = new String[2];
        int start = 0;
        // The first chunk is 3 chars long; each later chunk's length is taken from the char just
        // before it.
        int length = 3;
        int count = 0;
        while (true) {
            char[] chars = packed.substring(Math.min(start, packed.length()), Math.min(start + length, packed.length())).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 107; break;
                    case 1: mask = 123; break;
                    case 2: mask = 90; break;
                    case 3: mask = 119; break;
                    case 4: mask = 7; break;
                    case 5: mask = 124; break;
                    default: mask = 101; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[count++] = StringUtils.toInternedString(chars);
            start += length;
            // Decoding stops after 20 packed chars or once both slots of decoded are filled;
            // otherwise the char at start supplies the next length and is skipped.
            if (start >= 20 || count == decoded.length) {
                break;
            }
            length = start < packed.length() ? packed.charAt(start) : 0;
            start++;
        }
        messages = decoded;
    }

    public FrameDecoder(int payloadSize) {
        // The 9 extra bytes leave room for a full header, e.g. payloadSize 100 gives capacity 109.
        this.buffer = ByteBuffer.allocate(payloadSize + 9);
    }

    public void drain(Object[] args) throws IOException {
        ByteBuffer input = (ByteBuffer) args[0];
        IoCallback callback = (IoCallback) args[1];

        // Each pass copies what fits into buffer, then decodes frames until one is incomplete;
        // consumed frames are compacted away, freeing room for the next copy.
        while (input.hasRemaining()) {
            SslBuffers.transferBytes(new Object[]{this.buffer, input});

            boolean frameFound = true;
            while (frameFound) {
                frameFound = this.decodeFrame(new Object[]{callback});
            }
        }
    }

    public final boolean decodeFrame(Object[] args) throws IOException {
        IoCallback callback = (IoCallback) args[0];

        // When SecureChannel.toggle is set, a frame with a payload is reported twice: first with
        // the payload, then again with null.
        boolean loop = SecureChannel.toggle;

        // Fewer than 9 buffered bytes cannot hold a header yet.
        if (!this.headerRead && this.buffer.position() < 9) {
            return false;
        }

        if (!this.headerRead) {
            ((Buffer) this.buffer).flip();

            // The byte is sign-extended, so type 0xFF arrives as -1. The ints are read big-endian,
            // e.g. 01 00000010 00000007 gives type 1, length 16, id 7.
            this.frameType = (short) this.buffer.get();
            this.payloadLength = this.buffer.getInt();
            this.frameId = this.buffer.getInt();

            // A length above capacity could never fit, so it is rejected. A negative length passes
            // this check and is later reported like an empty frame.
            if (this.payloadLength > this.buffer.capacity()) {
                throw new ProtocolException(messages[1] + this.payloadLength + messages[0] + this.buffer.capacity(), 0);
            }

            this.headerRead = true;
            // compact drops the 9 header bytes and returns to write mode, so position now counts
            // payload bytes received.
            this.buffer.compact();
        }

        // The whole payload must be buffered before anything is delivered.
        if (this.buffer.position() < this.payloadLength) {
            return false;
        }

        boolean hasSlice = this.payloadLength > 0;
        ByteBuffer slice = null;

        if (hasSlice) {
            ((Buffer) this.buffer).flip();

            int oldLimit = this.buffer.limit();
            ((Buffer) this.buffer).limit(this.payloadLength);

            slice = this.buffer;

            callback.handle(new Object[]{(int) this.frameType, this.payloadLength, this.frameId, slice});

            ((Buffer) this.buffer).limit(oldLimit);

            ((Buffer) this.buffer).position(this.payloadLength);
            this.buffer.compact();

            if (!loop) {
                this.headerRead = false;
                return true;
            }
        }

        // Zero-length frames reach the callback with a null payload.
        callback.handle(new Object[]{(int) this.frameType, this.payloadLength, this.frameId, null});

        // Clearing the flag makes the next call parse a fresh header.
        this.headerRead = false;
        return true;
    }

}
