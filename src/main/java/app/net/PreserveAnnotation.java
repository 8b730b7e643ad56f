/*
 * Declares an empty marker annotation with no elements and default class retention.
 */
package app.net;

public @interface PreserveAnnotation {
}
