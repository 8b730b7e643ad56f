package androidx.datastore.core;

import java.io.IOException;

// Thrown by a serializer (Serializer.readFrom) when the stored bytes cannot be read; CorruptionHandler supplies a replacement.
public final class CorruptionException extends IOException {

    public CorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
