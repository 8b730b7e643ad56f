/*
 * Holds one Callback2 handler with its Listener; both fields stay mutable.
 */
package app.net;

public class Pair {
  public Callback2 handler;
  public Listener listener;

  public Pair(Callback2 handler, Listener listener) {
    this.handler = handler;
    this.listener = listener;
  }
}
