package app.net;

public interface Callback2 {
	public void invoke2(Object[] tmp);
}
