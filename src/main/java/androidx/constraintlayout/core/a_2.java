package androidx.constraintlayout.core;

public final class a_2 {

	/* Returns a new StringBuilder holding the given text. */
	public static StringBuilder a(String text) {
		StringBuilder builder = new StringBuilder();
		builder.append(text);
		return builder;
	}

}
