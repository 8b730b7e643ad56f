/*
 * A marker value whose toString returns NAME, built once in the static block by XORing each char
 * with a seven-value cycling key. clone returns the same instance and every instance hashes to 0.
 * equals is true only for null or for the same instance.
 */
package app.net;

public final class Marker2 {

  public final static String NAME;

  static {
    char[] chars = "".toCharArray();
    int j = 0;
    while (j < chars.length) {
      char key;
      switch (j % 7) {
      case 0:
        key = 62;
        break;

      case 1:
        key = 73;
        break;

      case 2:
        key = 72;
        break;

      case 3:
        key = 8;
        break;

      case 4:
        key = 29;
        break;

      case 5:
        key = 55;
        break;

      default:
        key = 42;
      }
      chars[j] ^= key;
      j++;
    }
    NAME = StringUtils.toInternedString(chars);
  }

  public Marker2() {
  }

  public Marker2(EmptyMarker emptyMarker) {
  }

  public Marker2(int value) {
  }

  public final Object clone() {
    return this;
  }

  public boolean equals(Object o) {
    return (null == o ||
            o == this);

  }

  public int hashCode() {
    return 0;
  }

  /**
   * Return the name of this <code>Marker2</code>.
   */
  public String toString() {
    return NAME;
  }

}
