/*
 * Builds codec objects once when the class loads: a charset, an Options and a shared
 * CharsetConfig. decode passes raw bytes to that CharsetConfig to get a CodedReader.
 */
package app.net;

import java.nio.charset.Charset;

public class Codec {

	public static final Charset CHARSET;

	public static final Options options;

	public static final CharsetConfig decoder;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// undo the per-character XOR with a repeating seven-value key
		while (index < chars.length) {
			char temp = chars[index];
			switch (index % 7) {
				case 0: {
					temp ^= 1;
					break;
				}

				case 1: {
					temp ^= 121;
					break;
				}

				case 2: {
					temp ^= 84;
					break;
				}

				case 3: {
					temp ^= 53;
					break;
				}

				case 4: {
					temp ^= 23;
					break;
				}

				case 5: {
					temp ^= 113;
					break;
				}

				default: {
					temp ^= 47;
					break;
				}
			}
			chars[index] = temp;
			index++;
		}
		// An empty decoded array leaves CHARSET null; otherwise Charset.forName looks up the name
		// and throws on an unknown one.
		CHARSET = chars.length == 0 ? null : Charset.forName(new String(chars).intern());
		options = new Options();
		decoder = new CharsetConfig();
	}

	public static CodedReader decode(Object[] args) {
		byte[] raw = (byte[]) args[0];
		return decoder.decodeBytes(new Object[]{raw});
	}
}
