/*
 * IOException reporting an int code and a long size. Its message is built from two XOR-decoded
 * texts placed around those numbers. Each construction while the static verbose flag is set adds
 * one to ChannelConnection.bytesCopied, which ResultIOError and TaggedIOError also consult.
 */
package app.net;

import java.io.IOException;

public class LimitIOError extends IOException {
    public final int code;
    public final long size;
    public static boolean verbose = false;
    public static final String[] messages;

    static {
        // Messages are stored XOR-encoded; every chunk after the first is preceded by its length
        String packed = "";
        String[] decoded = new String[2];
        int start = 0;
        // The first chunk is 29 chars long; each later chunk's length is read from the char that
        // precedes it.
        int length = 29;
        int count = 0;
        while (true) {
            char[] chars = packed.substring(Math.min(start, packed.length()), Math.min(start + length, packed.length())).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 118; break;
                    case 1: mask = 79; break;
                    case 2: mask = 84; break;
                    case 3: mask = 43; break;
                    case 4: mask = 46; break;
                    case 5: mask = 80; break;
                    default: mask = 13; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[count++] = StringUtils.toInternedString(chars);
            start += length;
            // Decoding stops after 35 chars or two messages; otherwise the next length char is
            // read and skipped.
            if (start >= 35 || count == decoded.length) {
                break;
            }
            length = start < packed.length() ? packed.charAt(start) : 0;
            start++;
        }
        messages = decoded;
    }

    public LimitIOError(int code, long size) {
        // For example, code 3 and size 4096 give messages[0] + "3" + messages[1] + "4096".
        super(messages[0] + code + messages[1] + size + "");
        this.code = code;
        this.size = size;

        // verbose is static and shared by every instance, so one setting governs all
        // constructions.
        boolean flag = verbose;
        if (flag) {
            ChannelConnection.bytesCopied++;
        }
    }
}
