/*
 * Sorts a leading byte into the format it starts, by the inclusive byte range each constant owns,
 * and gives each format a coarse value Type. fromValue scans the constants in declaration order.
 * The seventeen ranges are contiguous and together cover 0x00 to 0xff, so every masked byte
 * matches exactly one constant.
 */
package app.net;

/*
 * The format a leading byte starts, by the range of bytes it owns.
 */
public enum WireType {
	POSITIVE_FIXINT(0x00, 0x7f, Type.INTEGER),
	FIXMAP(0x80, 0x8f, Type.MAP),
	FIXARRAY(0x90, 0x9f, Type.ARRAY),
	FIXSTR(0xa0, 0xbf, Type.STRING),
	NIL(0xc0, 0xc0, Type.NIL),
	/**
	 * 0xc1 owns no format, so its type is null and getType returns null for it.
	 */
	NONE(0xc1, 0xc1, null),
	BOOLEAN(0xc2, 0xc3, Type.BOOLEAN),
	BIN(0xc4, 0xc6, Type.BINARY),
	EXT(0xc7, 0xc9, Type.EXTENSION),
	FLOAT(0xca, 0xcb, Type.FLOAT),
	UINT(0xcc, 0xcf, Type.INTEGER),
	INT(0xd0, 0xd3, Type.INTEGER),
	FIXEXT(0xd4, 0xd8, Type.EXTENSION),
	STR(0xd9, 0xdb, Type.STRING),
	ARRAY(0xdc, 0xdd, Type.ARRAY),
	MAP(0xde, 0xdf, Type.MAP),
	NEGATIVE_FIXINT(0xe0, 0xff, Type.INTEGER);

	public enum Type { NIL, BOOLEAN, INTEGER, FLOAT, STRING, BINARY, ARRAY, MAP, EXTENSION }

	private final int first;
	private final int last;
	private final Type type;

	WireType(int first, int last, Type type) {
		this.first = first;
		this.last = last;
		this.type = type;
	}

	public static WireType fromValue(Object[] args) {
		// The mask maps a signed byte onto 0..255, so (byte) 0xe0, which is -32, lands in
		// NEGATIVE_FIXINT.
		int b = ((Number) args[0]).intValue() & 0xFF;
		for (WireType t : values()) {
			if (b >= t.first && b <= t.last) {
				return t;
			}
		}
		// Not reached for a masked byte, since the ranges cover every value.
		return NONE;
	}

	/**
	 * The arguments are ignored; only the constant's own type is returned.
	 */
	public Type getType(Object[] args) {
		return type;
	}
}
