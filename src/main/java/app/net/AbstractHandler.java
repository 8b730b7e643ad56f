/*
 * Turns the two-method ResultCallback into one abstract process step: onSuccess passes the message
 * and connection to process. Any throwable from process goes through the same path as a direct
 * failure, to the error handler that FrameWriter supplies for target.
 */
package app.net;

public abstract class AbstractHandler implements ResultCallback {

	public final FrameWriter target;

	public abstract void process(Object[] args) throws Throwable;

	public AbstractHandler(FrameWriter target) {
		this.target = target;
	}

	@Override
	public void onFailure(Object[] args) {
		Throwable ex = (Throwable) args[0];
		ResultCallback handler = FrameWriter.getErrorHandler(new Object[]{target});
		handler.onFailure(new Object[]{ex, null});
	}

	@Override
	public void onSuccess(Object[] args) {
		Object message = args[0];
		Object connection = args[1];
		try {
			process(new Object[]{message, connection});
		} catch (Throwable t) {
			onFailure(new Object[]{t, null});
		}
	}
}
