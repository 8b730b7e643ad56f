/*
 * One method that turns an array of arguments into a String.
 */
package app.net;

public interface ValueFormatter {

	String toText(Object[] args);
}
