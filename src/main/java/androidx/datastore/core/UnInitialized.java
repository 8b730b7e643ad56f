package androidx.datastore.core;

import org.jetbrains.annotations.NotNull;

public final class n extends m<Object> {

    @NotNull
    public static final n a = new n(0);

    public n() {
        super(0);
    }

    /**
     * The int argument is ignored. Both constructors build the same empty object.
     */
    public n(int marker) {
        super(0);
    }
}
