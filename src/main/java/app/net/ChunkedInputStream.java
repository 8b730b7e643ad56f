/*
 * Reads the body one byte at a time. It counts down the bytes left in the declared length or in
 * the current chunk, and for chunked bodies it parses each hex size line before that chunk's data.
 */
package app.net;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

// A message body: Content-Length bytes, chunked transfer coding, or up to the end of the stream;
// never more than limit bytes when limit >= 0.
public class ChunkedInputStream extends InputStream {
    private final InputStream in;
    private final boolean chunked;
    /**
     * Bytes left in the body or current chunk; -1 means read to end of stream, 0 when chunked
     * means a size line comes next.
     */
    private long left;
    /**
     * Remaining cap: negative means none, and reaching 0 ends the body.
     */
    private int limit;
    private boolean started;
    private boolean done;
    private String badChunk;

    public ChunkedInputStream(InputStream in, Headers headers, int limit) {
        this.in = in;
        this.limit = limit;
        String coding = headers.get(new Object[]{"Transfer-Encoding"});
        String length = headers.get(new Object[]{"Content-Length"});
        this.chunked = coding != null && coding.toLowerCase().contains("chunked");
        // Content-Length " 12 " gives 12; no header gives -1; a non-numeric value throws
        // NumberFormatException here.
        this.left = chunked ? 0 : length != null ? Long.parseLong(length.trim()) : -1;
    }

    @Override
    public int read() throws IOException {
        if (done || limit == 0) {
            return -1;
        }
        if (chunked && left == 0) {
            nextChunk();
        }
        // badChunk is never cleared, so this read and every later one throw.
        if (badChunk != null) {
            throw new IOException("bad chunk size: " + badChunk);
        }
        if (done || left == 0) {
            return -1;
        }
        int b = in.read();
        if (b < 0) {
            // A declared length or chunk cut short is an error; with left at -1, end of stream is
            // the normal end.
            if (left > 0) {
                throw new EOFException("body ends early");
            }
            return -1;
        }
        if (left > 0) {
            left--;
        }
        if (limit > 0) {
            limit--;
        }
        return b;
    }

    private void nextChunk() throws IOException {
        // Each chunk after the first follows the line ending of the previous chunk's data, which
        // is read and dropped.
        if (started) {
            HttpMessage.readLine(in);
        }
        started = true;
        String line = HttpMessage.readLine(in);
        int end = line.indexOf(';');
        try {
            // Extensions after ';' are ignored: "1a;x" gives 0x1a = 26.
            left = Long.parseLong((end < 0 ? line : line.substring(0, end)).trim(), 16);
        } catch (NumberFormatException e) {
            left = -1;
        }
        if (left < 0) {
            badChunk = line;
        }
        // A zero size ends the body; trailer lines are skipped up to the blank line.
        if (left == 0) {
            while (!HttpMessage.readLine(in).isEmpty()) {
            }
            done = true;
        }
    }
}
