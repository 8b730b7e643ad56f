/*
 * Holds a label, two booleans and a bit field, reports version 1, and tests whether the flags use
 * only the bits of a given mask.
 */
package app.net;

public class FlaggedItem implements VersionProvider {
	public String label;
	public boolean active, visible;
	public int flags;

	@Override
	public byte getVersion(Object[] args){
		return 1;
	}

	public boolean hasOnlyFlag8(Object[] args){
		int current = this.flags;
		// True when flags has no bit outside the mask, so 0 passes; flags 9 gives 9 & 8 = 8, not
		// 9, so false.
		return (current & 8) == current;
	}

	public boolean hasOnlyFlag4(Object[] args){
		int current = this.flags;
		return (current & 4) == current;
	}

	public boolean hasOnlyFlag1(Object[] args){
		int current = this.flags;
		return (current & 1) == current;
	}

	public boolean hasOnlyFlags0x16(Object[] args){
		int current = this.flags;
		// Mask 0x16 allows bits 2, 4 and 16: flags 6 passes, flags 1 fails.
		return (current & 0x16) == current;
	}

	public FlaggedItem() {}

	public FlaggedItem(int i) {}

}
