package app.net;

import java.io.IOException;

public class FrameIOError extends IOException {

    public FrameIOError(String message) {
        super(message);
    }

    public FrameIOError(String message, int flags) {
        super(message);
    }

}
