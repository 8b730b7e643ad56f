/*
 * Change notification hook whose arguments arrive packed in an Object array.
 */
package app.net;

public interface Listener {
	public void onChanged(Object[] tmp);
}
