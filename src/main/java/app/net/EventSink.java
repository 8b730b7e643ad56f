package app.net;

public interface EventSink {

	void onEvent(String level, String message);
}
