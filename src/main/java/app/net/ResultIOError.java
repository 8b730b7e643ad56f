package app.net;

import java.io.IOException;

/**
 * IOException that wraps a TimedRoute and uses TAG followed by the route's text as its message.
 * getResult hands the route back.
 */
public class ResultIOError extends IOException {
    public final TimedRoute cause;
    public static final String TAG;

    static {
        // The prefix text is stored XOR-encoded
        char[] chars = "".toCharArray();
        // The mask cycles with period 7 over the char index.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: mask = 66; break;
                case 1: mask = 59; break;
                case 2: mask = 53; break;
                case 3: mask = 41; break;
                case 4: mask = 34; break;
                case 5: mask = 61; break;
                default: mask = 1; break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        TAG = StringUtils.toInternedString(chars);
    }

    public ResultIOError(TimedRoute cause) {
        // cause.toString() runs before the field is set, so a null cause throws
        // NullPointerException here.
        super(TAG + cause.toString());
        boolean flag = LimitIOError.verbose;

        this.cause = cause;

        // While ChannelConnection.bytesCopied is non-zero, each construction flips the shared
        // LimitIOError.verbose flag.
        if (ChannelConnection.bytesCopied != 0) {
            flag = !flag;
            LimitIOError.verbose = flag;
        }
    }

    /**
     * args is ignored.
     */
    public TimedRoute getResult(Object[] args) {
        return cause;
    }

}
