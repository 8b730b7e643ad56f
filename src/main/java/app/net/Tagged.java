/*
 * Declares an annotation with no elements; without @Retention it is not visible to reflection at
 * runtime.
 */
package app.net;

public @interface Tagged {
}
