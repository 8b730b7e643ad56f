/*
 * Tests a byte value, passed as an Integer with its sign extended, against UTF-8 bit patterns.
 * This is why most masks compare with negative constants.
 */
package app.net;

public final class Utf8Bytes {

	public static final boolean isHighNibble8(Object[] args) {
		int b = ((Integer) args[0]).intValue();
		// True for -128 to -113, the bytes 0x80 to 0x8F.
		return (b & ~0xf) == -128;
	}

	public static final boolean isHighNibble9(Object[] args) {
		int b = ((Integer) args[0]).intValue();
		return (b & ~0xf) == -112;
	}

	public static final boolean isLeadByteE0(Object[] args) {
		int b = ((Integer) args[0]).intValue();
		return (b & ~0x1f) == -32;
	}

	public static final boolean isNotContinuation(Object[] args) {
		// Masks to an unsigned value first, then returns true for 0x00 to 0x7F and for 0xE0 to
		// 0xFF.
		int cp = ((Integer) args[0]).intValue() & 0xff;
		return cp <= 0x7f || cp >= 0xe0;
	}

	public static final boolean isAscii(Object[] args) {
		int b = ((Integer) args[0]).intValue();
		return (b & ~0x7f) == 0;
	}

	public static final boolean isLeadByteA0(Object[] args) {
		int b = ((Integer) args[0]).intValue();
		return (b & ~0x1f) == -96;
	}
}
