package androidx.datastore.core;

// Holds a value together with the hash it had when it was stored.
public final class Data<T> extends State<T> {

    public final T value;
    public final int hashCode;

    /**
     * valueHash should be the value's hashCode at store time, or checkHashCode() will throw.
     */
    public Data(T value, int valueHash) {
        super(0);
        this.value = value;
        this.hashCode = valueHash;
    }

    public final int getHashCode() {
        return this.hashCode;
    }

    public final T getValue() {
        return this.value;
    }

    /**
     * Throws if the value's hash no longer matches the one recorded at construction. A null value
     * counts as hash 0.
     */
    public final void checkHashCode() {
        T value = this.value;
        if (!((value != null ? value.hashCode() : 0) == this.hashCode)) {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.");
        }
    }
}
