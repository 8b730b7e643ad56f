/*
 * Fixed settings for CodedReader. Every getter ignores its arguments and returns a constant: no
 * length cap (Integer.MAX_VALUE) and an 8192-sized output buffer.
 */
package app.net;

import java.nio.charset.CodingErrorAction;

/*
 * Settings a CodedReader is built with: malformed or unmappable text is replaced, not refused.
 */
public class CharsetConfig {

	/**
	 * args[0] must be a byte[], or the cast throws ClassCastException.
	 */
	public CodedReader decodeBytes(Object[] args) {
		return new CodedReader(new OneShotSource((byte[]) args[0]), this);
	}

	public boolean isFailOnMalformed(Object[] args) {
		return false;
	}

	public boolean isFailOnUnmappable(Object[] args) {
		return false;
	}

	public CodingErrorAction getMalformedAction(Object[] args) {
		return CodingErrorAction.REPLACE;
	}

	public CodingErrorAction getUnmappableAction(Object[] args) {
		return CodingErrorAction.REPLACE;
	}

	public int getMaxLength(Object[] args) {
		return Integer.MAX_VALUE;
	}

	public int getOutputBufferSize(Object[] args) {
		return 8192;
	}
}
