/*
 * Mutable parser settings with defaults. The copy constructor, copy and clone each produce a
 * field-by-field copy. equals and hashCode compare the same four fields, so equal instances hash
 * alike.
 */
package app.net;

public class Options implements Cloneable {

    public int bufferSize = 512;
    public int maxHeaderSize = 8192;
    public int maxPayloadSize = 8192;
    public boolean strictParsing = true;

      public Options() {
      }

      public Options(Options o) {
          this.bufferSize = o.bufferSize;
          this.maxHeaderSize = o.maxHeaderSize;
          this.maxPayloadSize = o.maxPayloadSize;
          this.strictParsing = o.strictParsing;
      }

      /**
       * args is ignored; the result is a fresh instance that no longer shares state with this one.
       */
      public Options copy(Object[] args) {
          return new Options(this);
      }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false; subclass instances with
        // matching fields compare equal.
        if (!(other instanceof Options)) return false;
        Options o = (Options) other;
        return bufferSize == o.bufferSize &&
                maxHeaderSize == o.maxHeaderSize &&
                maxPayloadSize == o.maxPayloadSize &&
                strictParsing == o.strictParsing;
    }


    @Override
    public int hashCode() {
        // With the defaults: 512, then 31*512+8192=24064, then 31*24064+8192=754176, then
        // 31*754176+1=23379457.
        int result = bufferSize;
        result = 31 * result + maxHeaderSize;
        result = 31 * result + maxPayloadSize;
        result = 31 * result + (strictParsing ? 1 : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
          // super.clone is never called, so no CloneNotSupportedException is thrown despite the
          // declaration.
          return copy(new Object[] {});
    }
}
