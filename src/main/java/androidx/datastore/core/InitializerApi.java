/*
 * Gives initialization code a single suspending update call, shaped like DataStore.updateData,
 * that maps the current value to a new one.
 */
package androidx.datastore.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitializerApi<T> {
    @Nullable
    Object updateData(@NotNull Function2<? super T, ? super Continuation<? super T>, ? extends Object> transform, @NotNull Continuation<? super T> continuation);
}
