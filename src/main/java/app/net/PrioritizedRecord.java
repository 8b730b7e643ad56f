/*
 * Holds one outgoing frame as a type code, an int value, a priority and an optional payload
 * buffer, and orders frames for a sorted queue. No constructor sets index, so it stays 0 until the
 * queuing code assigns it.
 */
package app.net;

import java.nio.ByteBuffer;

/**
 * An outgoing frame: sent by priority (lowest first), then in the order queued.
 */
public class PrioritizedRecord implements Comparable<PrioritizedRecord> {
    public final byte code;
    public final int value;
    public final int priority;
    public int index;
    public final ByteBuffer payload;

    public PrioritizedRecord(byte code, int value, int priority) {
        this(code, value, priority, (ByteBuffer) null);
    }

    public PrioritizedRecord(byte code, int value, int priority, byte[] payload) {
        // Wraps the array without copying, so later changes to the array show in the payload.
        this(code, value, priority, ByteBuffer.wrap(payload));
    }

    public PrioritizedRecord(byte code, int value, int priority, ByteBuffer payload) {
        this.code = code;
        this.value = value;
        this.priority = priority;
        this.payload = payload;
    }

    @Override
    public int compareTo(PrioritizedRecord other) {
        // Lower priority sorts first, e.g. 1 before 2; with equal priorities the lower index comes
        // first, e.g. 3 before 5.
        return priority != other.priority ? Integer.compare(priority, other.priority) : Integer.compare(index, other.index);
    }
}
