/*
 * Single-method callback that receives its arguments as one untyped Object array.
 */
package app.net;

public interface Callback2 {
	public void onSelected(Object[] tmp);
}
