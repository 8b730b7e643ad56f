package app.net;

public final class StringUtils {

	/* Returns the interned string made of the given characters. */
	public static String toInternedString(char[] str) {
		return new String(str).intern();
	}

}
