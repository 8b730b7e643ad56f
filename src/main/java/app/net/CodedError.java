/*
 * Runtime error with a message; both constructors pass flags 0 to BaseRuntimeError whatever flags
 * they receive.
 */
package app.net;

public class CodedError extends BaseRuntimeError {

    public CodedError(String message) {
    super(message, 0);
}

    public CodedError(String message, int flags) {
    super(message, 0);
}

}
