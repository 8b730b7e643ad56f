package app.net;

public class JobConstraints {

	public static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[10];
		String packed = "";
		int packedLength = 149;
		int pos = -1;
		char chunkLength = '\u0004';
		int index = 0;
		outer: while (true) {
			int start = pos + 1;
			String chunk = packed.substring(Math.min(start, packed.length()), Math.min(start + chunkLength, packed.length()));
			int part = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int offset = 0;
				int decodePending;
				if (length <= 1) {
					decodePending = 1;
				} else {
					decodePending = 0;
				}
				while (true) {
					if (decodePending != 0) {
						int keyPos = offset;
						while (offset < length) {
							char ch = chars[offset];
							int key = keyPos % 7;
							chars[offset] = (char) ((key != 0
									? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 94 : 30 : 21 : 18 : 96 : 105
									: 15) ^ ch);
							keyPos++;
							if (length != 0) {
								break;
							}
							offset = length;
						}
						offset = keyPos;
						decodePending = 0;
						continue;
					}
					if (length <= offset) {
						String value = StringUtils.toInternedString(chars);
						int next;
						if (part != 0) {
							int nextIndex = index + 1;
							decoded[index] = value;
							pos = start + chunkLength;
							if (pos < packedLength && nextIndex < decoded.length - 1) {
								chunkLength = pos < packed.length() ? packed.charAt(pos) : 0;
								index = nextIndex;
								continue outer;
							}
							packed = "";
							packedLength = 9;
							index = nextIndex;
							next = -1;
							chunkLength = '\u0004';
						} else {
							int nextIndex = index + 1;
							decoded[index] = value;
							next = start + chunkLength;
							if (next >= packedLength || nextIndex == decoded.length) {
								break outer;
							}
							chunkLength = packed.charAt(next);
							index = nextIndex;
						}
						start = next + 1;
						chunk = packed.substring(Math.min(start, packed.length()), Math.min(start + chunkLength, packed.length()));
						part = 0;
						break;
					}
					decodePending = 1;
				}
			}
		}
		strings = decoded;
	}

	public boolean requiresCharging;

	public boolean requiresIdle;

	public int minChargePercent;

	public int critChargePercent;

	public JobConstraints() {
		this.requiresCharging = false;
		this.requiresIdle = false;
		this.minChargePercent = 30;
		this.critChargePercent = 15;
	}

	public JobConstraints(boolean isRunOnlyOnCharge,
							boolean isRunOnlyOnIdle,
							int minChargePercentToRun) {
		this.critChargePercent = 15;
		this.requiresCharging = isRunOnlyOnCharge;
		this.requiresIdle = isRunOnlyOnIdle;
		this.minChargePercent = minChargePercentToRun;
	}

	public static JobConstraints create() {
		return new JobConstraints();
	}

	/*
	 * Fills in this object with constraints read from a store.
	 * Values missing from the store keep their current values.
	 *
	 * Arguments:
	 * bundle  ConfigStore  The store to read from.
	 */
	public void readFrom(Object[] tmp) {
		ConfigStore bdl = (ConfigStore) tmp[0];
		this.requiresCharging = bdl.getBoolean(new Object[]{strings[7],
									requiresCharging});
		this.requiresIdle = bdl.getBoolean(new Object[]{strings[8],
									requiresIdle});
		this.minChargePercent = bdl.getInt(new Object[]{strings[6],
									minChargePercent});
		this.critChargePercent = bdl.getInt(new Object[]{strings[0],
									critChargePercent});
	}

	/*
	 * Writes the constraints into a new store.
	 */
	public ConfigStore writeTo(Object[] tmp) throws AppRuntimeException {
		ConfigStore bundle = new ConfigStore();
		bundle.putBoolean(new Object[]{strings[1], requiresCharging});
		bundle.putBoolean(new Object[]{strings[2], requiresIdle});
		bundle.putInt(new Object[]{strings[4], minChargePercent});
		bundle.putInt(new Object[]{strings[9], critChargePercent});
		return bundle;
	}


	public JobConstraints setCritChargePercent(int critChargePercentToRun) {
		if (critChargePercentToRun < 0 || critChargePercentToRun > 100) {
			throw new RuntimeException(strings[5]);
		}
		critChargePercent = critChargePercentToRun;
		return this;
	}

	public JobConstraints setMinChargePercent(int minChargePercentToRun) {
		if (minChargePercentToRun < 0
				|| minChargePercentToRun > 100) {
			throw new RuntimeException(strings[3]);
		}
		minChargePercent = minChargePercentToRun;
		return this;
	}

	/*
	 * Specify that the device running the job must be charging for it
	 * to run.
	 */
	public JobConstraints setRequiresCharging(boolean runOnlyOnCharge) {
		requiresCharging = runOnlyOnCharge;
		return this;
	}

	/*
	 * Specify that the device running the job must be idle for it
	 * to run.
	 */
	public JobConstraints setRequiresIdle(boolean runOnlyOnIdle) {
		requiresIdle = runOnlyOnIdle;
		return this;
	}
}
