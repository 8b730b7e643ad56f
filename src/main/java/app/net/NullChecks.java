/*
 * Null guards that return their argument. unwrapNonNull checks the first array entry; checkNotNull
 * uses the message's string form, so a null message reads "null".
 */
package app.net;

public final class NullChecks {

  public static Object unwrapNonNull(Object[] args) {
    Object result = args[0];
    if (result == null) {
      throw new NullPointerException();
    } else {
      return result;
    }
  }

  public static Object checkNotNull(Object reference, @PreserveAnnotation Object msg) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(msg));
    }
    return reference;
  }

}
