/*
 * Declares no methods, so implementing it only adds a type.
 */
package app.net;

public interface Marker {
}
