/*
 * Exposes stored data as a Flow and changes it by passing a suspending transform from the current
 * value to a new one.
 */
package androidx.datastore.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataStore<T> {
    @NotNull
    Flow<T> getData();

    @Nullable
    Object updateData(@NotNull Function2<? super T, ? super Continuation<? super T>, ? extends Object> transform, @NotNull Continuation<? super T> continuation);
}
