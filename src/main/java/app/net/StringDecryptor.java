package app.net;

import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

public class StringDecryptor {
    public static final boolean debug = false;
    public static PrintWriter log;
    public static final String prefix = "";
    public static final String[] strings;
    public static final String[] strings2;
    public static int CACHE_INITIAL_CAPACITY;
    public static String HASH_ALGORITHM;
    public static String CHARSET;
    public static String SEPARATOR;
    public static MessageDigest digest;
    public static ConcurrentHashMap cache;
    public static ConcurrentHashMap primitiveTypes;
    public static ConcurrentHashMap secondaryCache;
    public static ConcurrentHashMap lookupMap;

    // Decodes the packed string table chunk by chunk, then sets up the digest and the lookup maps.
    static {
        String[] decoded = new String[2];
        String packed = "";
        char chunkLength = '\u3f2c';
        int limit = 16172;
        int position = -1;
        int index = 0;
        outer:
        while (true) {
            int start = position + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int stage = -1;
            while (true) {
                char[] arr = chunk.toCharArray();
                // each character is XOR-ed with a key that repeats every 7 positions
                for (int i = 0; arr.length > i; i++) {
                    char value = arr[i];
                    switch (i % 7) {
                        case 0:
                            value = (char) (value ^ (char) 77);
                            break;
                        case 1:
                            value = (char) (value ^ (char) 84);
                            break;
                        case 2:
                            value = (char) (value ^ (char) 34);
                            break;
                        case 3:
                            value = (char) (value ^ (char) 61);
                            break;
                        case 4:
                            value = (char) (value ^ (char) 29);
                            break;
                        case 5:
                            value = (char) (value ^ (char) 112);
                            break;
                        case 6:
                            value = (char) (value ^ (char) 14);
                            break;
                    }
                    arr[i] = value;
                }
                String s = StringUtils.toInternedString(arr);
                int next;
                if (stage != 0) {
                    decoded[index++] = s;
                    position = start + chunkLength;
                    if (position < limit) {
                        chunkLength = packed.charAt(position);
                        break;
                    }
                    limit = 10755;
                    packed = "";
                    chunkLength = '\u2a03';
                    next = -1;
                } else {
                    decoded[index++] = s;
                    next = start + chunkLength;
                    if (next >= limit) {
                        strings = decoded;
                        strings2 = new String[2];
                        CACHE_INITIAL_CAPACITY = 419;
                        HASH_ALGORITHM = "SHA-512";
                        CHARSET = "UTF-8";
                        SEPARATOR = "";
                        try {
                            Class.forName("java.security.MessageDigest");
                            Class.forName("java.math.BigInteger");
                            "".getBytes(CHARSET);
                            digest = MessageDigest.getInstance(HASH_ALGORITHM);
                            cache = new ConcurrentHashMap<>(CACHE_INITIAL_CAPACITY);
                            (primitiveTypes = new ConcurrentHashMap<>()).put(byte.class, "");
                            primitiveTypes.put(boolean.class, "");
                            primitiveTypes.put(short.class, "");
                            primitiveTypes.put(char.class, "");
                            primitiveTypes.put(int.class, "");
                            primitiveTypes.put(long.class, "");
                            primitiveTypes.put(float.class, "");
                            primitiveTypes.put(double.class, "");
                            secondaryCache = new ConcurrentHashMap<>(CACHE_INITIAL_CAPACITY);
                            lookupMap = new ConcurrentHashMap<>();
                            initCache(cache);
                        } catch (Exception ignored) {
                        }
                        break outer;
                    }
                    chunkLength = packed.charAt(next);
                }
                start = next + 1;
                chunk = packed.substring(start, start + chunkLength);
                stage = 0;
            }
        }
    }
}
