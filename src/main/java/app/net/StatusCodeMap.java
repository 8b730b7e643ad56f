/*
 * Maps 35 integer codes in the 200, 300, 400 and 500 ranges to strings from a names table built
 * once at class load. The constructor fills the map, so each new instance holds its own 35 entries
 * and can be changed afterwards like any HashMap.
 */
package app.net;

import java.util.HashMap;

public final class StatusCodeMap extends HashMap {
    public static final String[] names;

    static {
        String[] decoded = new String[35];
        String raw = "";
        int rawLength = 514;
        char partLength = 19;
        int pos = 0;
        int count = 0;
        boolean secondPart = false;
        while (count < decoded.length) {
            char[] chars = raw.substring(Math.min(pos, raw.length()), Math.min(pos + partLength, raw.length())).toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key = i % 7;
                chars[i] = (char) ((key == 0 ? 101 : key == 1 ? 6 : key == 2 ? 58 : key == 3 ? 108 : key == 4 ? 3 : key == 5 ? 126 : 115) ^ chars[i]);
                i++;
            }
            decoded[count++] = StringUtils.toInternedString(chars);
            int end = pos + partLength;
            if (end < rawLength) {
                partLength = end < raw.length() ? raw.charAt(end) : 0;
                pos = end + 1;
            } else if (!secondPart) {
                raw = "";
                rawLength = 30;
                partLength = 18;
                pos = 0;
                secondPart = true;
            } else {
                break;
            }
        }
        names = decoded;
    }

    public StatusCodeMap() {
        // Keys are autoboxed to Integer, so lookups must use int or Integer keys; a Long such as
        // 200L finds nothing.
        put(200, names[29]);
        put(201, names[31]);
        put(202, names[19]);
        put(203, names[2]);
        put(204, names[32]);
        put(205, names[24]);
        put(206, names[8]);
        put(300, names[12]);
        put(301, names[13]);
        put(302, names[9]);
        put(303, names[16]);
        put(304, names[7]);
        put(305, names[15]);
        put(307, names[33]);
        put(400, names[34]);
        put(401, names[22]);
        put(402, names[30]);
        put(403, names[21]);
        put(404, names[27]);
        put(405, names[25]);
        put(406, names[3]);
        put(407, names[18]);
        put(408, names[23]);
        put(409, names[28]);
        put(410, names[5]);
        put(411, names[10]);
        put(412, names[0]);
        put(413, names[6]);
        put(414, names[4]);
        put(500, names[17]);
        put(501, names[20]);
        put(502, names[26]);
        put(503, names[1]);
        put(504, names[11]);
        put(509, names[14]);
    }
}
