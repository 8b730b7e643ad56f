package app.net;

/**
 * A named record read from a session frame.
 */
public class RecordFrame implements VersionProvider {
    public boolean enabled;
    public boolean confirmed;
    public int code;
    public int value;
    public String name;

    public RecordFrame(int unused) {
    }

    @Override
    public byte getVersion(Object[] args) {
        return 8;
    }
}
