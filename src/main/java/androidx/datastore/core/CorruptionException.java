package androidx.datastore.core;

import java.io.IOException;

// Thrown by a serializer (j.readFrom) when the stored bytes cannot be read; a_2 supplies a replacement.
public final class CorruptionException extends IOException {

    public CorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
