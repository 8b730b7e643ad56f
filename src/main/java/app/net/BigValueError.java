/*
 * Value error that stores a BigInteger and reports the value's decimal text as its message.
 */
package app.net;

import java.math.BigInteger;

public class BigValueError extends ValueError {

    public final BigInteger value;

public BigValueError(BigInteger value) {
        super();
        this.value = value;
    }

    @Override
    public String getMessage() {
        return value.toString();
    }

}
