package app.net;

import java.io.IOException;

/**
 * IOException carrying an int code. Its message is rebuilt on each getMessage call from the base
 * message, a decoded suffix and the code. It also adjusts two shared counters: the constructor
 * raises instanceCount only while ChannelConnection.bytesCopied is non-zero, and getMessage raises
 * bytesCopied while instanceCount is non-zero.
 */
public class TaggedIOError extends IOException {
    public final int code;
    public static int instanceCount = 0;
    public static final String suffix;

    static {
        // The suffix text is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: mask = 82; break;
                case 1: mask = 19; break;
                case 2: mask = 23; break;
                case 3: mask = 105; break;
                case 4: mask = 14; break;
                case 5: mask = 24; break;
                default: mask = 14; break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        suffix = StringUtils.toInternedString(chars);
    }

    /**
     * No message is passed to IOException, so super.getMessage() returns null.
     */
    public TaggedIOError(int code) {
        this.code = code;

        int current = instanceCount;

        if (ChannelConnection.bytesCopied != 0) {
            current++;

            instanceCount = current;
        }
    }

    @Override
    public String getMessage() {
        String base = super.getMessage();

        // The null base message is replaced by an empty string before the suffix and code are
        // added.
        if (base == null) {
            base = "";
        }

        // instanceCount is read before the message is built, and that earlier value decides the
        // counter step below.
        int nanoCheck = instanceCount;

        // suffix is appended to what a_2.a returns for base, and that result goes with code to
        // f.a.
        String result = android.support.v4.media.f.a(androidx.constraintlayout.core.a_2.a(base).append(suffix), code, "");


        if (nanoCheck != 0) {
            ChannelConnection.bytesCopied++;
        }

        return result;
    }
}
