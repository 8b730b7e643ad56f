/*
 * Tests CodedReader over encoded bytes: booleans, integers in each width, values whose bytes are
 * split across several buffers, integers too large for the asked Java type, refused types and
 * running out of input. The helpers build a reader either from one array through Codec.decode or
 * from a queue of Responses. In the queue case each execute call hands out the next Response, and
 * null once the queue is empty.
 */
package app.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import org.junit.Test;

public class CodedReaderTest {

	/**
	 * Each int is cast to a byte, so tests can write unsigned hex; 0xff is stored as -1.
	 */
	static byte[] b(int... v) {
		byte[] out = new byte[v.length];
		for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
		return out;
	}

	static CodedReader one(int... v) {
		return Codec.decode(new Object[]{b(v)});
	}

	static CodedReader many(Response... parts) {
		Deque<Response> q = new ArrayDeque<>(Arrays.asList(parts));
		// This Exchange ignores its arguments and returns the queued responses in order.
		return new CodedReader(new Exchange() {
			public Response execute(Object[] p) { return q.poll(); }
			public void close() {}
		}, new CharsetConfig());
	}

	static Response w(int... v) {
		return Response.wrap(new Object[]{b(v)});
	}

	@Test
	public void readsBooleansFixintsAndEveryIntegerWidth() throws IOException {
		// c3 and c2 are true and false; 7f, e0 and ff are one-byte values 127, -32 and -1. Then
		// the tags cc, cd, ce, cf and d0, d1, d2, d3 are followed by 1, 2, 4 and 8 value bytes.
		CodedReader r = one(0xc3, 0xc2, 0x7f, 0xe0, 0xff,
				0xcc, 0xff, 0xcd, 0xff, 0xfe, 0xce, 0x7f, 0xff, 0xff, 0xff,
				0xcf, 0, 0, 0, 0, 0x7f, 0xff, 0xff, 0xff,
				0xd0, 0x80, 0xd1, 0x80, 0x01, 0xd2, 0x80, 0, 0, 0,
				0xd3, 0xff, 0xff, 0xff, 0xff, 0x80, 0, 0, 0);
		assertTrue(r.readBool(null));
		assertFalse(r.readBool(null));
		// cf 00000000 7fffffff and d3 ffffffff 80000000 are 8-byte encodings whose values still
		// fit an int, so they read without overflow.
		int[] want = {127, -32, -1, 255, 65534, Integer.MAX_VALUE, Integer.MAX_VALUE,
				-128, -32767, Integer.MIN_VALUE, Integer.MIN_VALUE};
		for (int w : want) assertEquals(w, r.readInt(null));
	}

	@Test
	public void valuesSpanningBuffersReadWhole() throws IOException {
		byte[] mid = b(9, 9, 0xcd, 0x12, 0x34, 0x01, 0x02, 0x03, 9);
		// Only cd 12 34 01 02 03 of mid are read, and the 9s around them are outside the window.
		// The remaining buffers split a long, a d3 int and a cd int across buffer edges, with an
		// empty buffer in between.
		CodedReader r = many(Response.fromBytes(new Object[]{mid, 2, 6}), w(0x04, 0x05, 0x06, 0x07, 0x08, 0xd3, 0xff),
				w(), w(0xff, 0xff), w(0xff, 0x80, 0, 0), w(0x01, 0xcd), w(0x12), w(0x34, 0xc3));
		assertEquals(0x1234, r.readInt(null));
		// The expected value is the eight bytes 01 through 08 with no tag: three from the first
		// buffer and five from the second.
		assertEquals(0x0102030405060708L, r.readLong(null));
		// d3 is followed by ff, an empty buffer, ff ff, ff 80 00 00 and 01, gathering the value
		// bytes ff ff ff ff 80 00 00 01, which is MIN_VALUE + 1.
		assertEquals(Integer.MIN_VALUE + 1, r.readInt(null));
		assertEquals(0x1234, r.readInt(null));
		assertTrue(r.readBool(null));
	}

	/**
	 * readInt must throw BigValueError holding the full decoded value as a BigInteger.
	 */
	static void big(CodedReader r, String value) throws IOException {
		try {
			r.readInt(null);
			fail();
		} catch (BigValueError e) {
			assertEquals(new BigInteger(value), e.value);
		}
	}

	@Test
	public void overflowsCarryTheValue() throws IOException {
		// Traced: ce 80000000 is 2^31, one over MAX_VALUE; cf with all ones is 2^64 - 1 read
		// unsigned; cf 00000001 00000000 is 2^32; d3 ffffffff 7fffffff is -2^31 - 1; d3 00000000
		// 80000000 is 2^31 again.
		CodedReader r = one(0xce, 0x80, 0, 0, 0,
				0xcf, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff,
				0xcf, 0, 0, 0, 0x01, 0, 0, 0, 0,
				0xd3, 0xff, 0xff, 0xff, 0xff, 0x7f, 0xff, 0xff, 0xff,
				0xd3, 0, 0, 0, 0, 0x80, 0, 0, 0, 0x05);
		big(r, "2147483648");
		big(r, "18446744073709551615");
		big(r, "4294967296");
		big(r, "-2147483649");
		big(r, "2147483648");
		// Each overflowing read still consumed its whole value, so the next read finds the
		// trailing 05.
		assertEquals(5, r.readInt(null));
	}

	@Test
	public void wrongTypesAreRefused() throws IOException {
		// The bytes are a1 41 (a string of one byte), c1, 01 and c3.
		CodedReader r = one(0xa1, 0x41, 0xc1, 0x01, 0xc3);
		try {
			// A string read as an int throws exactly ValueError, and the tag a1 is still consumed,
			// leaving 41 for readRawByte.
			r.readInt(null);
			fail();
		} catch (BaseRuntimeError e) {
			assertEquals(ValueError.class, e.getClass());
		}
		r.readRawByte(null);
		try {
			// c1 fails with DetailedError rather than ValueError.
			r.readInt(null);
			fail();
		} catch (DetailedError expected) {
		}
		try {
			// 01 is an integer, not a boolean, so this read is refused and 01 is consumed.
			r.readBool(null);
			fail();
		} catch (BaseRuntimeError e) {
			assertEquals(ValueError.class, e.getClass());
		}
		// Every refused read consumed its tag, so c3 comes next.
		assertTrue(r.readBool(null));
	}

	@Test
	public void readingPastTheLastBufferEndsInput() throws IOException {
		CodedReader r = one(0xc3, 0xcd, 0x01);
		assertTrue(r.readBool(null));
		try {
			// cd needs two value bytes but only 01 is left, and with no further buffer the read
			// ends in EndOfInputException.
			r.readInt(null);
			fail();
		} catch (EndOfInputException expected) {
		}
		try {
			// Empty input fails on the very first tag.
			one().readBool(null);
			fail();
		} catch (EndOfInputException expected) {
		}
	}
}
