package app.net;

/**
 * A named record read from a session frame.
 */
public class RecordFrame {
    public boolean enabled;
    public boolean confirmed;
    public int code;
    public int value;
    public String name;

    public RecordFrame(int unused) {
    }
}
