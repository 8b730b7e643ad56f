package app.net;

import java.io.EOFException;

/*
 * Thrown when the Exchange has no more buffers.
 */
public class EndOfInputException extends EOFException {
}
