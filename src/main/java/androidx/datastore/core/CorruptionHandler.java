package androidx.datastore.core;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Produces a value to use when the stored data turned out to be corrupt.
public interface CorruptionHandler<T> {
    /**
     * Suspending call: returns the replacement value, or the coroutine-suspended marker to resume
     * later.
     */
    @Nullable
    Object handleCorruption(@NotNull CorruptionException corruptionException, @NotNull Continuation<? super T> continuation);
}
