/*
 * A single-method interface; parseStream passes it the start line.
 */
package app.net;

import java.io.IOException;

public interface Parser {
    Object parse(Object[] args) throws IOException;
}
