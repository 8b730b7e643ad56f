package app.net;

import java.io.InputStream;
import java.util.ArrayList;

public class Cookie extends HttpMessage {
    public String method;
    public String host;
    public String path;
    public static final ArrayList pending;

    public static final String[] keys;

    // Decodes the string table.
    static {
        String[] decoded = new String[3];
        int end = -1;
        char chunk = '\u0004';
        int count = 0;
        outer:
        while (true) {
            int start = end + 1;
            char[] chars = "".substring(Math.min(start, "".length()), Math.min(start + chunk, "".length())).toCharArray();
            int length = chars.length;
            int pos = 0;
            int pendingDecode;
            if (length == 1) {
                pendingDecode = 1;
            } else {
                pendingDecode = 0;
            }
            while (true) {
                if (pendingDecode != 0) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int slot = index % 7;
                        chars[pos] = (char) ((slot != 0
                                ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 90 : 63 : 48 : 25 : 104 : 33 : 18)
                                ^ ch);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pendingDecode = 0;
                    continue;
                }
                if (length <= pos) {
                    String text = StringUtils.toInternedString(chars);
                    int next = count + 1;
                    decoded[count] = text;
                    end = start + chunk;
                    if (end < 18 && next < decoded.length) {
                        chunk = end < "".length() ? "".charAt(end) : 0;
                        count = next;
                        break;
                    }
                    keys = decoded;
                    pending = new NameList();
                    break outer;
                }
                pendingDecode = 1;
            }
        }
    }

    @Override
    public String getStartLine(Object[] args) {
        return this.method + " " + this.path + " " + this.version + HttpMessage.LINE_BREAK;
    }

    public Cookie(String method, String host, String path) {
        this(method, host, path, null, null);
    }

    public Cookie(String method, String host, String path, Headers headers, InputStream inputStream) {
        this(method, host, path, Cookie.keys[2], headers, inputStream);
    }

    public Cookie(String method, String host, String path, String version, Headers headers, InputStream inputStream) {
        this.method = method.toUpperCase();
        this.host = host;
        this.path = path;
        this.version = version;
        if (headers != null) {
            this.headers.replaceWith(new Object[]{headers});
        }
        if (this.headers.get(new Object[]{Cookie.keys[0]}) == null) {
            this.headers.put(new Object[]{Cookie.keys[1], this.host});
        }
        if (inputStream != null) {
            this.attach(new Object[]{inputStream});
        }
    }
}
