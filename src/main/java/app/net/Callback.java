/*
 * Single-method hook whose arguments arrive packed in an Object array.
 */
package app.net;

public interface Callback {
	public void invoke(Object[] tmp);
}
