/*
 * Callback that receives an argument array and may throw IOException while handling it.
 */
package app.net;

import java.io.IOException;

public interface IoCallback {
    void handle(Object[] arguments) throws IOException;

}
