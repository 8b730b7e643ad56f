package android.support.v4.media;

public final class f {

	/* Appends the number and the text, and returns the whole text. */
	public static String a(StringBuilder builder, int value, String text) {
		builder.append(value);
		builder.append(text);
		return builder.toString();
	}

}
