/*
 * Declares a suspending data migration: each method takes a Continuation and returns either its
 * result or a suspension marker.
 */
package androidx.datastore.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataMigration<T> {
    @Nullable
    Object cleanUp(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object migrate(T currentData, @NotNull Continuation<? super T> continuation);

    /**
     * Completes with a Boolean computed for the given current data.
     */
    @Nullable
    Object shouldMigrate(T currentData, @NotNull Continuation<? super Boolean> continuation);
}
