/*
 * A State with no data of its own, shared through INSTANCE.
 */
package androidx.datastore.core;

import org.jetbrains.annotations.NotNull;

public final class UnInitialized extends State<Object> {

    @NotNull
    public static final UnInitialized INSTANCE = new UnInitialized(0);

    public UnInitialized() {
        super(0);
    }

    /**
     * The marker argument is ignored.
     */
    public UnInitialized(int marker) {
        super(0);
    }
}
