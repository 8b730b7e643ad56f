package app.net;

public class Pair2 {
    public Object value;
    public Headers handler;

    public Pair2(Object value, Headers handler) {
        this.value = value;
        this.handler = handler;
    }
}
