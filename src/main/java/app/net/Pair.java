package app.net;

public class Pair {
  public Callback2 frame;
  public Listener payload;

  public Pair(Callback2 f, Listener l) {
    this.frame = f;
    this.payload = l;
  }
}
