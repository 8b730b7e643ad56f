package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

// Base of HTTP requests (Cookie) and responses (StreamHandle): version, headers and body stream.
public abstract class HttpMessage {
    public static final String LINE_BREAK = "\r\n";
    public static final List<String> protocols = Arrays.asList("HTTP/1.0", "HTTP/1.1");
    public static int counter;
    public static int guard;

    public String protocol;
    public String version;
    public Headers headers = new Headers();
    public InputStream body;

    public abstract String getStartLine(Object[] args);

    public void attach(Object[] args) {
        this.body = (InputStream) args[0];
    }

    // Reads the start line through the parser, then the header lines up to the empty line.
    public static Pair2 parseStream(Object[] args) throws IOException {
        InputStream in = (InputStream) args[0];
        Parser parser = (Parser) args[1];
        Object value = parser.parse(new Object[]{readLine(in)});
        Headers headers = new Headers();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            String[] parts = Headers.parseLine(new Object[]{line});
            if (parts != null) {
                headers.addValue(new Object[]{parts[0], parts[1]});
            }
        }
        return new Pair2(value, headers);
    }

    // One line without its CR LF; "" at the end of the stream.
    static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }
}
