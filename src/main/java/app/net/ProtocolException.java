/*
 * An IOException for malformed frames; the second constructor ignores its int and keeps only the
 * message.
 */
package app.net;

import java.io.IOException;

public class ProtocolException extends IOException {

  public ProtocolException(String detailMessage) {
    super(detailMessage);
  }

  public ProtocolException(String detailMessage, int marker) {
    super(detailMessage);
  }
}
