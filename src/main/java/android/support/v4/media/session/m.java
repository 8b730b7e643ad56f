package android.support.v4.media.session;

public final class m {

	/* Appends the number and the text, and returns the whole text. */
	public static String a(StringBuilder builder, long value, String text) {
		builder.append(value);
		builder.append(text);
		return builder.toString();
	}

}
