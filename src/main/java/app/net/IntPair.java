/*
 * Holds a mutable pair of ints and always reports version 7.
 */
package app.net;

public class IntPair implements VersionProvider {
	public int low;
	public int high;
	@Override
	public byte getVersion(Object[] tmp){
		return 7;
	}

	public IntPair(int low, int high){
		this.low = low;
		this.high = high;
	}
}
