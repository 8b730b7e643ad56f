/*
 * Pairs a parsed start-line value with its Headers, as parseStream returns them.
 */
package app.net;

public class Pair2 {
    public Object value;
    public Headers headers;

    public Pair2(Object value, Headers headers) {
        this.value = value;
        this.headers = headers;
    }
}
