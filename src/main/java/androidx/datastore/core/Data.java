package androidx.datastore.core;

// Holds a value together with the hash it had when it was stored.
public final class b<T> extends m<T> {

    public final T a;
    public final int b;

    /**
     * valueHash should be the value's hashCode at store time, or a() will throw.
     */
    public b(T value, int valueHash) {
        super(0);
        this.a = value;
        this.b = valueHash;
    }

    public final int b() {
        return this.b;
    }

    public final T c() {
        return this.a;
    }

    /**
     * Throws if the value's hash no longer matches the one recorded at construction. A null value
     * counts as hash 0.
     */
    public final void a() {
        T value = this.a;
        if (!((value != null ? value.hashCode() : 0) == this.b)) {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.".toString());
        }
    }
}
