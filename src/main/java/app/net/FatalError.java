/*
 * Declares an unchecked exception type with no members of its own.
 */
package app.net;

public class FatalError extends RuntimeException {
}
