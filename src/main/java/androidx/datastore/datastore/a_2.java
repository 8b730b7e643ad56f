/*
 * An empty final class with no members or behaviour.
 */
package androidx.datastore.datastore;

public final class a_2 {
}
