/*
 * Tests the HTTP/1.x message parts. StreamHandle.open parses a response's status line and headers
 * and exposes a body framed by Content-Length, chunked coding or end of stream, and openWith caps
 * that body at a byte limit. Headers keeps multi-valued names matched case-insensitively under a
 * capitalised form, and Cookie builds a request. Where it matters, each case checks that the body
 * stops exactly at its frame, so bytes after it stay unread in the source.
 */
package app.net;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class HttpMessageTest {

    private static InputStream bytes(String s) {
        // ISO-8859-1 maps each char to one byte, so each test string is the exact wire bytes.
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String body(StreamHandle h) throws IOException {
        return new String(h.body.readAllBytes(), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void openReadsStatusHeadersAndLengthBody() throws IOException {
        // The reason keeps its inner spaces, names match regardless of case, the two x-a lines
        // merge under X-A and the line without a colon is dropped, leaving two entries.
        InputStream in = bytes("HTTP/1.1 404 Not Found Here\r\ncontent-LENGTH: 5\r\nx-a: 1\r\nX-A: 2\r\nbad line\r\n\r\nhelloNEXT");
        StreamHandle h = StreamHandle.open(new Object[]{in});
        assertEquals("HTTP/1.1", h.protocol);
        assertEquals(404, h.statusCode);
        assertEquals("Not Found Here", h.reason);
        // Looked up in lower case, though the name is stored in its capitalised form.
        assertEquals("5", h.headers.get(new Object[]{"content-length"}));
        assertEquals(Arrays.asList("1", "2"), h.headers.entries.get("X-A"));
        assertEquals(2, h.headers.entries.size());
        // The start line omits the protocol and holds only the code, the reason and CRLF.
        assertEquals("404 Not Found Here\r\n", h.getStartLine(new Object[0]));
        assertEquals("hello", body(h));
        // The body took exactly five bytes, so NEXT is still in the source.
        assertEquals("NEXT", new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void openReadsChunkedBodyUpToLastChunk() throws IOException {
        // Sizes are hex: 5, then A (10), then 1, giving 16 bytes. The ;ext=1 extension is skipped,
        // and the 0 chunk, its trailer and the blank line end the body, since NEXT follows
        // untouched.
        InputStream in = bytes("HTTP/1.0 200 OK\r\nTransfer-Encoding: Chunked\r\n\r\n"
                + "5;ext=1\r\nhello\r\nA\r\n, world!!!\r\n1\r\n?\r\n0\r\nTrailer: t\r\n\r\nNEXT");
        StreamHandle h = StreamHandle.open(new Object[]{in});
        assertEquals("hello, world!!!?", body(h));
        // After the last chunk every further read returns -1.
        assertEquals(-1, h.body.read());
        assertEquals("NEXT", new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void limitCapsEveryKindOfBody() throws IOException {
        String head = "HTTP/1.1 200 OK\r\n";
        // Limit 3 cuts a 5-byte length-framed body to three bytes.
        assertEquals("hel", body(StreamHandle.openWith(new Object[]{bytes(head + "Content-Length: 5\r\n\r\nhello"), 3})));
        // Limit 4 stops inside the second chunk: two bytes from the first and two of llo.
        assertEquals("hell", body(StreamHandle.openWith(new Object[]{
                bytes(head + "Transfer-Encoding: chunked\r\n\r\n2\r\nhe\r\n3\r\nllo\r\n0\r\n\r\n"), 4})));
        // no length, no chunking: up to the end of the stream, or the limit
        assertEquals("to the end", body(StreamHandle.open(new Object[]{bytes(head + "\r\nto the end")})));
        assertEquals("to", body(StreamHandle.openWith(new Object[]{bytes(head + "\r\nto the end"), 2})));
        // With limit 0 the body is empty and the malformed size zz is never read.
        assertEquals("", body(StreamHandle.openWith(new Object[]{bytes(head + "Transfer-Encoding: chunked\r\n\r\nzz\r\n"), 0})));
    }

    @Test
    public void badStatusLinesFail() {
        // In order: no reason phrase, an empty line, version 2.5, a non-HTTP protocol name and a
        // non-digit code.
        for (String line : new String[]{"HTTP/1.1 200", "", "HTTP/2.5 200 OK", "ICY 200 OK", "HTTP/1.1 2x0 OK"}) {
            try {
                StreamHandle.open(new Object[]{bytes(line + "\r\n\r\n")});
                fail(line);
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void brokenBodiesFail() throws IOException {
        // Nine bytes are promised and three given: open succeeds, and the shortfall shows only
        // when the body is read, as EOFException.
        StreamHandle shortBody = StreamHandle.open(new Object[]{bytes("HTTP/1.1 200 OK\r\nContent-Length: 9\r\n\r\nabc")});
        assertThrows(EOFException.class, () -> shortBody.body.readAllBytes());
        StreamHandle badChunk = StreamHandle.open(new Object[]{bytes("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\nzz\r\nabc")});
        // zz is not a hex chunk size.
        assertThrows(IOException.class, () -> badChunk.body.read());
        // a bad size fails every later read too, and a negative size is a bad size
        for (String body : new String[]{"3\r\nxyz\r\nzz\r\n\r\n1\r\nQ\r\n0\r\n\r\n", "-1\r\nxyz\r\n0\r\n\r\n"}) {
            // The first body reads a good chunk and then hits zz; the second begins with -1.
            // Either way readAllBytes throws before the later valid chunk is returned.
            StreamHandle h = StreamHandle.open(new Object[]{bytes("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n" + body)});
            assertThrows(IOException.class, () -> h.body.readAllBytes());
        }
    }

    @Test
    public void headersAddSetGetFormatAndParse() {
        Headers h = new Headers();
        // addValue appends, and names differing only in case share one list in insertion order.
        h.addValue(new Object[]{"accept-encoding", "gzip"});
        h.addValue(new Object[]{"ACCEPT-ENCODING", "br"});
        assertEquals(Arrays.asList("gzip", "br"), h.getValues(new Object[]{"Accept-encoding"}));
        // put replaces every value of the name with the single new one.
        h.put(new Object[]{"accept-Encoding", "identity"});
        assertEquals("identity", h.get(new Object[]{"accept-encoding"}));
        assertNull(h.get(new Object[]{"Host"}));
        // toString writes each value as Name: value and CRLF, using the capitalised name.
        assertEquals("Accept-Encoding: identity\r\n", h.toString());

        // Splits at the first colon, capitalises the name and trims the value, so a: b keeps its
        // inner colon.
        assertArrayEquals(new String[]{"Content-Type", "a: b"}, Headers.parseLine(new Object[]{"content-type:  a: b "}));
        assertNull(Headers.parseLine(new Object[]{""}));
        assertNull(Headers.parseLine(new Object[]{"no colon"}));
        // an empty name part stays empty
        assertArrayEquals(new String[]{"", "v"}, Headers.parseLine(new Object[]{": v"}));
        // Capitalises the first letter of each dash-separated part; the empty part between the
        // dashes is kept.
        assertEquals("X--Y", Headers.normalizeName(new Object[]{"x--Y"}));

        // replaceWith(other) empties the headers, then takes the other's over; setFrom replaces the other's names
        Headers other = new Headers();
        other.addValue(new Object[]{"x-one", "1"});
        other.addValue(new Object[]{"accept-encoding", "zstd"});
        Headers taken = new Headers().addValue(new Object[]{"X-One", "0"});
        // replaceWith drops X-One 0 first, so only other's value 1 remains.
        taken.replaceWith(new Object[]{other});
        assertEquals(Arrays.asList("1"), taken.getValues(new Object[]{"x-one"}));
        // h's accept-encoding values are replaced by other's zstd.
        h.setFrom(new Object[]{other});
        // the copies keep their own value lists
        other.addValue(new Object[]{"accept-encoding", "br"});
        assertEquals(Arrays.asList("zstd"), h.getValues(new Object[]{"accept-encoding"}));
        assertEquals(Arrays.asList("zstd"), taken.getValues(new Object[]{"accept-encoding"}));
    }

    // A request takes its method upper-cased, its path, the given headers and its body
    // (the version and the header names it sets itself are hidden strings, so empty).
    @Test
    public void requestIsBuiltAndReadsItsBody() throws IOException {
        Headers given = new Headers().addValue(new Object[]{"x-a", "1"});
        Cookie request = new Cookie("get", "host", "/p", given, bytes("body"));
        // The method is upper-cased and followed by the path.
        assertEquals("GET /p \r\n", request.getStartLine(new Object[0]));
        assertEquals("1", request.headers.get(new Object[]{"X-A"}));
        assertEquals("host", request.headers.get(new Object[]{""}));
        assertEquals("body", new String(request.body.readAllBytes(), StandardCharsets.ISO_8859_1));
    }
}
