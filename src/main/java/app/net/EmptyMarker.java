/*
 * Declares a public class with no fields, methods or declared constructors.
 */
package app.net;

public class EmptyMarker {
}
