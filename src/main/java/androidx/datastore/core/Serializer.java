/*
 * Converts values of T to and from streams through suspending calls, and supplies a default value.
 */
package androidx.datastore.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Serializer<T> {
    T getDefaultValue();

    /**
     * May throw CorruptionException, the type a CorruptionHandler receives.
     */
    @Nullable
    Object readFrom(@NotNull InputStream inputStream, @NotNull Continuation<? super T> continuation) throws CorruptionException;

    @Nullable
    Object writeTo(T value, @NotNull OutputStream outputStream, @NotNull Continuation<? super Unit> continuation) throws IOException;
}
