/*
 * A final class with no members; it cannot be subclassed.
 */
package app.net;

public final class Placeholder {
}
