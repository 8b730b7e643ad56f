/*
 * HTTP-style response message. openWith parses the status line and headers from a stream with a
 * StatusLineParser, wraps the rest of the stream in a ChunkedInputStream built from those headers
 * and a limit, and returns the handle. getStartLine renders the status line from PREFIX,
 * statusCode and reason. registry is a StatusCodeMap created once at class load.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class StreamHandle extends HttpMessage {
    public int statusCode;
    public String reason;
    public static final HashMap registry;

    public static final String PREFIX;

    static {
        // The prefix text is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: mask = 103; break;
                case 1: mask = 5; break;
                case 2: mask = 65; break;
                case 3: mask = 26; break;
                case 4: mask = 31; break;
                case 5: mask = 20; break;
                default: mask = 80; break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        PREFIX = StringUtils.toInternedString(chars);
        registry = new StatusCodeMap();
    }

    public StreamHandle(Pair2 pair, InputStream stream) {
        // pair.value must be a StatusLineParser; the protocol, code and reason it parsed seed the
        // main constructor.
        this(((StatusLineParser) pair.value).protocol, ((StatusLineParser) pair.value).statusCode, ((StatusLineParser) pair.value).reason, pair.headers, stream);
    }

    public StreamHandle(String protocol, int statusCode, String reason, Headers headers, InputStream stream) {
        this.protocol = protocol;
        this.statusCode = statusCode;
        this.reason = reason;
        // A null headers leaves the inherited headers untouched, and a null stream attaches no
        // body.
        if (headers != null) {
            this.headers.setFrom(new Object[]{headers});
        }
        if (stream != null) {
            attach(new Object[]{stream});
        }
    }

    public static StreamHandle open(Object[] args) throws IOException {
        InputStream inStream = (InputStream) args[0];
        int limit = -1;
        // open is openWith with a limit of -1.
        return openWith(new Object[]{inStream, limit});
    }

    public static StreamHandle openWith(Object[] args) throws IOException {
        InputStream inStream = (InputStream) args[0];
        // args[1] must be a non-null Integer, or unboxing throws.
        int limit = (Integer) args[1];

        StatusLineParser parser = new StatusLineParser(0);
        // Parsing consumes the status line and headers, so the stream is wrapped positioned at the
        // body.
        Pair2 result = HttpMessage.parseStream(new Object[]{inStream, parser});

        InputStream chunked = new ChunkedInputStream(inStream, result.headers, limit);

        return new StreamHandle(result, chunked);

    }

    @Override
    public String getStartLine(Object[] args) {
        // For example, statusCode 404 and reason "Not Found" give PREFIX + "404 Not Found" +
        // LINE_BREAK.
        return PREFIX + statusCode + " " + reason + HttpMessage.LINE_BREAK;
    }

}
