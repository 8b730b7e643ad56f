package app.net;

// The result a ResultIOError carries (its message shows it through toString); nothing in this layer builds one.
public class TimedRoute {
}
