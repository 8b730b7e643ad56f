/*
 * Declares success and failure callbacks that each take their arguments packed in one Object
 * array.
 */
package app.net;

public interface ResultCallback {
    void onFailure(Object[] toArgs);

    void onSuccess(Object[] toArgs);
}
