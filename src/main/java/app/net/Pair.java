package app.net;

public class Pair {
  public Frame frame;
  public Listener payload;

  public Pair(Frame f, Listener l) {
    this.frame = f;
    this.payload = l;
  }
}
