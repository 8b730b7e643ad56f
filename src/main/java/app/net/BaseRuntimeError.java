/*
 * Unchecked exception base for the package with three constructors; the two-argument one ignores
 * its flags. A static block builds one shared IllegalStateException, illegalState, from
 * XOR-decoded text at class load, and errorCount is a public static counter.
 */
package app.net;

public class BaseRuntimeError extends RuntimeException {
    public static int errorCount = 0;
    public static final IllegalStateException illegalState;

    static {
        // The message text is stored XOR-encoded
        char[] chars = "".toCharArray();
        // Each char is XORed with a mask chosen by its index modulo 7, so the mask sequence
        // repeats every seven chars.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: mask = 2; break;
                case 1: mask = 89; break;
                case 2: mask = 87; break;
                case 3: mask = 20; break;
                case 4: mask = 67; break;
                case 5: mask = 46; break;
                default: mask = 2; break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        // The decoded chars become the message of the single illegalState instance that every
        // caller shares.
        illegalState = new IllegalStateException(StringUtils.toInternedString(chars));
    }

    public BaseRuntimeError() {
            super();
        }

        public BaseRuntimeError(String message) {
            super(message);
        }

        /**
         * Only the message reaches RuntimeException; flags is not stored.
         */
        public BaseRuntimeError(String message, int flags) {
            super(message);
        }
}
