package androidx.datastore.core;

// The base of the states a stored value can be in (n: nothing read yet; b: data with its hash).
public abstract class m<T> {

    public m(int version) {
    }
}
