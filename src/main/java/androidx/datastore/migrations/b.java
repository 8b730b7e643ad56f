/*
 * Holds one shared, mutable, insertion-ordered set of strings, exposed through the static a()
 * accessor.
 */
package androidx.datastore.migrations;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class b {

    @NotNull
    public static final Set<String> a = new LinkedHashSet<>();

    @NotNull
    public static final Set<String> a() {
        return a;
    }
}
