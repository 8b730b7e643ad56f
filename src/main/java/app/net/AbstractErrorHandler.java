package app.net;

import java.io.IOException;

/*
 * Passes received messages on to subclasses and reports failures to the
 * connection.
 */
public abstract class AbstractErrorHandler
						implements ResultCallback {
	public final SocketConnection sink;

	public abstract void handleMessage(Object[] tmp) throws IOException;

	public AbstractErrorHandler(SocketConnection sink) {
		this.sink = sink;
	}

	@Override
	public void onFailure(Object[] tmp) {
		Throwable t = (Throwable) tmp[0];
		boolean assertOn = SecureChannel.toggle;
		// A tagged error closes the connection with its code
		if (t instanceof TaggedIOError) {
			SocketConnection.closeWithCode(new Object[]{sink, ((TaggedIOError)t).code});
			if (!assertOn) {
				return;
			}
		}
		t.printStackTrace();
		SocketConnection.failWith(new Object[]{sink,
									t,
									7});
	}

	@Override
	public void onSuccess(Object[] tmp) {
		Object response = tmp[0];
		Object context = tmp[1];
		try {
			handleMessage(new Object[]{response, context});
		} catch (IOException | RuntimeException ex) {
			onFailure(new Object[]{ex, null});
		}
	}
}
