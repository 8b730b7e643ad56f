/*
 * Answers a broadcast by appending a status bundle for this package to the broadcast's result
 * extras, so each receiver in an ordered broadcast can add its own entry to a shared list. A
 * static block fills the string table used as bundle keys. setJobId stores the id that gets
 * reported, and the started flag comes from the SyncManager looked up from the receiving context.
 */
package app.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class StatusReceiver extends BroadcastReceiver {
	public static final String[] strings;

	// Decodes the string table
	static {
		// Chunks of packed text are decoded one per slot into this five-entry table.
		String[] decoded = new String[5];
		String packed = "";
		int packedLength = 31;
		char chunkLength = '\n';
		int pos = -1;
		int index = 0;
		outer: while (index < decoded.length) {
			int start = pos + 1;
			String chunk = packed.substring(Math.min(start, packed.length()), Math.min(start + chunkLength, packed.length()));
			int part = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int offset = 0;
				int decodePending;
				if (length == 1) {
					decodePending = 1;
				} else {
					decodePending = 0;
				}
				while (true) {
					if (decodePending != 0) {
						int keyPos = offset;
						while (true) {
							char ch = chars[offset];
							// Each character is XORed with a mask picked by its position modulo 7,
							// so the same character decodes differently at different positions.
							int key = keyPos % 7;
							int mask;
							if (key != 0) {
								if (key != 1) {
									if (key != 2) {
										mask = 3;
										if (key != 3) {
											mask = key != 4 ? key != 5 ? 87 : 121 : 48;
										}
									} else {
										mask = 56;
									}
								} else {
									mask = 97;
								}
							} else {
								mask = 9;
							}
							chars[offset] = (char) (ch ^ mask);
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
						// Interning makes equal table entries share one String instance.
						String value = StringUtils.toInternedString(chars);
						int next;
						if (part != 0) {
							int nextIndex = index + 1;
							decoded[index] = value;
							pos = start + chunkLength;
							if (pos < packedLength) {
								chunkLength = pos < packed.length() ? packed.charAt(pos) : 0;
								index = nextIndex;
								continue outer;
							}
							// When the first packed source is used up, packed, packedLength and
							// chunkLength are reset and decoding resumes from the start.
							packed = "";
							packedLength = 22;
							index = nextIndex;
							chunkLength = '\t';
							next = -1;
						} else {
							int nextIndex = index + 1;
							decoded[index] = value;
							next = start + chunkLength;
							if (next >= packedLength) {
								break outer;
							}
							chunkLength = packed.charAt(next);
							index = nextIndex;
						}
						start = next + 1;
						chunk = packed.substring(start, start + chunkLength);
						part = 0;
						break;
					}
					decodePending = 1;
				}
			}
		}
		strings = decoded;
	}

	public final SyncManager manager;
	/**
	 * Stays 0 until setJobId is called, and is sent in every status bundle.
	 */
	public int jobId;

	public StatusReceiver(SyncManager manager) {
		super();
		this.manager = manager;
	}

	public StatusReceiver(SyncManager manager, IntentSender intentSender) {
		this(manager);
	}

	/**
	 * Static setter taking {receiver, Integer id}. It returns the stored id, and a null id fails
	 * on unboxing.
	 */
	public static int setJobId(Object[] tmp) {
		StatusReceiver receiver = (StatusReceiver) tmp[0];
		int jobId = (Integer) tmp[1];
		receiver.jobId = jobId;
		return jobId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The started flag uses the manager looked up from the receiving context, not the manager
		// field.
		SyncManager mgr = SyncManager.getInstance(context);
		Bundle requestStatus = new Bundle();
		requestStatus.putInt(strings[2], jobId);
		requestStatus.putString(strings[4],
								context.getPackageName());
		requestStatus.putBoolean(strings[0],
						SyncManager.isStarted(new Object[]{mgr}));

		// Passing true asks Android to create empty result extras when none exist; the null check
		// covers any other case.
		Bundle extras = getResultExtras(true);
		if (extras == null) {
			extras = new Bundle();
		}

		// Entries added by earlier receivers in the ordered broadcast are kept, and a missing list
		// starts empty.
		ArrayList<Bundle> statusList =
			extras.getParcelableArrayList(strings[1]);
		if (statusList == null) {
			statusList = new ArrayList<Bundle>();
		}
		statusList.add(requestStatus);

		extras.putParcelableArrayList(strings[3], statusList);

		// Setting the extras and RESULT_OK passes the grown list on to later receivers and the
		// final result receiver.
		setResultExtras(extras);
		setResultCode(Activity.RESULT_OK);
	}
}
