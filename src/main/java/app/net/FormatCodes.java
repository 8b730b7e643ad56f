package app.net;

public final class FormatCodes {

	/*
	 * Positive (0x00-0x7f) and negative (0xe0-0xff) fixints carry their value in the byte.
	 */
	public static boolean isFixInt(Object[] args) {
		int v = ((Number) args[0]).intValue() & 0xFF;
		return v <= 0x7f || v >= 0xe0;
	}
}
