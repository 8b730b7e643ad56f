/*
 * Carries protocol fields that both constructors leave at their defaults; getVersion returns 1
 * whatever arguments it gets.
 */
package app.net;

import java.util.List;

public class ProtocolOptions implements VersionProvider {
    public int major;
    public int minor;
    public String name;
    public List items;

    @Override
    public byte getVersion(Object[] toArgs) {
        return 1;
    }

    public ProtocolOptions() {
    }

    public ProtocolOptions(int ignored) {
    }
}
