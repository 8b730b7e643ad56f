package app.net;

/**
 * Adds nothing to BaseRuntimeError; only the implicit no-argument constructor exists, so instances
 * carry no message.
 */
public class EmptyError extends BaseRuntimeError {
}
