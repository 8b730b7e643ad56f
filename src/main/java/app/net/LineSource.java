/*
 * Declares an empty public interface with no methods.
 */
package app.net;

public interface LineSource {
}
