/*
 * Callback that receives an event as two strings, a store and a key.
 */
package app.net;

public interface EventSink {

	void onEvent(String store, String key);
}
