package androidx.datastore.core;

// The base of the states a stored value can be in (UnInitialized: nothing read yet; Data: data with its hash).
public abstract class State<T> {

    public State(int version) {
    }
}
