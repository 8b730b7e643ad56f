/*
 * Two-outcome callback: onSuccess or onFailure, each given an Object array of arguments.
 */
package app.net;

public interface ResultListener {
	void onSuccess(Object[] tmp);

	void onFailure(Object[] tmp);
}
