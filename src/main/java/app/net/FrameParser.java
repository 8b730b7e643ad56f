/*
 * Parses one length-prefixed binary frame from a ByteBuffer into a typed object. readFrame reads a
 * 4-byte length, a type byte and a flags byte. It bounds the payload in a duplicate and moves the
 * source buffer past it, so successive calls read consecutive frames. The type picks the decoder,
 * and failures use the strings in messages, which the static block builds once.
 */
package app.net;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class FrameParser {
    public static final String[] messages;

    static {
        // Fills four messages by cutting pieces from two source strings, reading each piece's
        // length from the character before it, and XOR-ing each character with a key chosen by its
        // position modulo 7.
        String[] stringArray = new String[4];
        int stringIndex = 0;
        String fragment = "";
        int offset = 64;
        char token = '*';
        int marker = -1;
        boolean secondFragment = false;

        while (true) {
            int fragmentStart = marker + 1;
            char[] characterArray = fragment.substring(Math.min(fragmentStart, fragment.length()), Math.min(fragmentStart + token, fragment.length())).toCharArray();
            int length = characterArray.length;

            int i = 0;
            while (length > i) {
                characterArray[i] ^= ((i % 7) != 0
                        ? ((i % 7) != 1 ? ((i % 7) != 2 ? ((i % 7) != 3 ? ((i % 7) != 4 ? ((i % 7) != 5 ? '\'' : '.') : 'h')
                                : '\u0010') : 'r') : (char)31) : ']');
                i++;
            }

            String decodedKey = StringUtils.toInternedString(characterArray);
            stringArray[stringIndex++] = decodedKey;
            if (stringIndex == stringArray.length)
                break;

            // each following piece is preceded by its length
            marker = fragmentStart + token;
            if (marker < offset) {
                token = marker < fragment.length() ? fragment.charAt(marker) : 0;
                continue;
            }

            if (secondFragment)
                break;

            fragment = "";
            offset = 60;
            token = '\r';
            marker = -1;
            secondFragment = true;
        }

        messages = stringArray;
    }

    public static VersionProvider readFrame(Object[] arguments) throws IOException {
        ByteBuffer buffer = (ByteBuffer)arguments[0];

        int length = buffer.getInt();
        boolean combinable = Settings.state != 0;

        short frameType = (short)(buffer.get() & 0xFF);
        short flags = (short)(buffer.get() & 0xFF);

        // A length beyond the whole buffer is treated as overflow; one within capacity but beyond
        // the remaining bytes is underflow. A length of zero or less leaves payload null.
        if (length > buffer.capacity())
            throw new BufferOverflowException();

        if (buffer.remaining() < length)
            throw new BufferUnderflowException();

        // The duplicate has its own position and limit, so the decoders cannot read past this
        // frame: with the position at 6 and a length of 10, the payload covers bytes 6 to 15 and
        // the source resumes at 16.
        ByteBuffer payload = length > 0 ? buffer.duplicate() : null;
        if (payload != null) {
            ((Buffer)payload).limit(payload.position() + length);

            ((Buffer)buffer).position(payload.position() + length);
        }

        if (frameType == 0x0001) {
            FlaggedItem frame = new FlaggedItem(0);

            if (payload != null) {
                // Each entry is a tag byte, a signed 2-byte length and a value: tag 1 holds label
                // text, tag 0 a mode byte, and other tags are skipped. A nonzero Settings.state
                // returns the frame right after the first tag and length.
                while (payload.remaining() > 0) {
                    byte tag = payload.get();
                    int valueLength = payload.getShort();
                    if (combinable)
                        return frame;

                    if (tag == 1) {
                        checkValueLength(payload, valueLength);
                        byte[] textBytes = new byte[valueLength];
                        payload.get(textBytes);
                        frame.label = new String(textBytes);

                        if (!combinable)
                            continue;

                        ChannelConnection.bytesCopied++;
                    }
                    else if (tag != 0) {
                        checkValueLength(payload, valueLength);
                        ((Buffer)payload).position(payload.position() + valueLength);
                        continue;
                    }

                    // Mode 0 sets active, 1 sets visible, and any other value clears both; only
                    // this single byte is consumed.
                    byte mode = payload.get();
                    frame.active = mode == 0;
                    frame.visible = mode == 1;

                    if (combinable)
                        ((Buffer)payload).position(payload.position() + valueLength);

                    if (!combinable)
                        continue;

                    break;
                }

                frame.flags = flags;
                return frame;
            }

            throw new IOException(messages[2]);
        }
        else switch(frameType) {
            case 2:
            {
                if (payload != null) {
                    return new BufferPacket(payload, (byte)flags);
                }

                throw new StreamError(messages[0], 0);
            }
            case 4:
            {
                if (payload != null) {
                    HashMap settingsMap = new HashMap();
                    while (payload.remaining() > 0) {
                        // Each setting takes six bytes, a 2-byte key and a 4-byte value. A
                        // repeated key keeps its last value, and a tail shorter than six bytes
                        // throws BufferUnderflowException.
                        settingsMap.put(payload.getShort(), payload.getInt());
                        if (combinable)
                            break;
                    }

                    return new Settings(settingsMap);
                }
                else {
                    throw new StreamError(messages[3], 0);
                }
            }
            case 6:
            {
                // (flags & 0x01) == flags holds only for flags 0 or 1, so 1 gives true and 3 gives
                // false; payload may be null here.
                return new BinaryFrame((flags & 0x01) == flags, payload);
            }
            case 7:
            {
                if (payload == null)
                    throw new StreamError(messages[1], 0);
                return new IntPair(payload.getShort(), payload.getInt());
            }
            case 8:
            {
                if (payload == null)
                    throw new StreamError(messages[1], 0);
                RecordFrame record = new RecordFrame(0);
                record.enabled = payload.get() == 1;
                record.confirmed = payload.get() == 1;
                // Keeps only the low 8 bits of the 2-byte field, so a stored 0x0105 gives a name
                // length of 5.
                int nameLength = payload.getShort() & 0xFF;
                record.code = payload.getShort() & 0xFF;
                record.value = (int)(payload.getInt() & 0xFFFFFFFFL);
                byte[] nameBytes = new byte[nameLength];
                payload.get(nameBytes);
                record.name = new String(nameBytes);
                return record;
            }
            default:
            {
                throw new StreamError(messages[1], 0);
            }
        }
    }

    /**
     * valueLength comes from a signed short, so lengths above 0x7FFF arrive negative and are
     * rejected here, as is any length past the payload's end.
     */
    private static void checkValueLength(ByteBuffer payload, int valueLength) {
        if (valueLength < 0 || valueLength > payload.remaining())
            throw new BufferUnderflowException();
    }

}
