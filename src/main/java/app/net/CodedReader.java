package app.net;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.CodingErrorAction;

/*
 * Reads typed values from the sequence of buffers supplied by an Exchange.
 */
public class CodedReader implements Closeable {
	public static final String[] strings;
	public static final Response emptyBuffer;

	// Decodes the string table
	static {
		String[] decoded = new String[5];
		String packed = "";
		int packedLength = 86;
		int pos = -1;
		char chunkLength = '\u0007';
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
						while (length > offset) {
							char ch = chars[offset];
							int key = keyPos % 7;
							chars[offset] = (char) (ch ^ (key != 0
									? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 36 : 75 : 6 : 56 : 116 : 14 : 83));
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
							if (pos < packed.length()) {
								chunkLength = packed.charAt(pos);
								index = nextIndex;
								continue outer;
							}
							packed = "";
							packedLength = 38;
							index = nextIndex;
							next = -1;
							chunkLength = '\u001e';
						} else {
							int nextIndex = index + 1;
							decoded[index] = value;
							next = start + chunkLength;
							if (next >= packedLength || nextIndex == decoded.length) {
								break outer;
							}
							chunkLength = next < packed.length() ? packed.charAt(next) : 0;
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
		emptyBuffer = Response.wrap(new Object[]{new byte[0]});
	}

	public final boolean failOnMalformed;
	public final boolean failOnUnmappable;

	public final CodingErrorAction malformedInputAction;
	public final CodingErrorAction unmappableAction;
	public final int maxLength;
	public final int outputBufferSize;

	public CodedReader(Exchange input, CharsetConfig options) {
		this.input = (Exchange) NullChecks.checkNotNull(input, strings[1]);

		this.failOnMalformed = options.isFailOnMalformed(new Object[0]);
		this.failOnUnmappable = options.isFailOnUnmappable(new Object[0]);
		this.malformedInputAction = options.getMalformedAction(new Object[0]);
		this.unmappableAction = options.getUnmappableAction(new Object[0]);
		this.maxLength = options.getMaxLength(new Object[0]);
		this.outputBufferSize = options.getOutputBufferSize(new Object[0]);
	}

	public final Response nextBuffer(Object[] tmp) throws IOException {
		Response next = input.execute(new Object[0]);
		if (next == null) {
			throw new EndOfInputException();
		}
		assert currentBuffer != null;
		this.bytesBeforeBuffer += currentBuffer.size(new Object[0]);
		return next;
	}

	/*
	 * Reads a Boolean value (as a byte with no length).
	 */
	public boolean readBool(Object[] tmp) throws IOException {
		byte b = this.readRawByte(new Object[0]);

		if (b == (byte) 0xc2)  return false;
		if (b == (byte) 0xc3)  return true;

		throw createError(new Object[]{strings[0],
						(int) b});
	}

	/*
	 * Reads an int value stored in any of the integer encodings.
	 */
	public int readInt(Object[] tmp) throws IOException {
		byte b = this.readRawByte(new Object[0]);
		if (Utf8Bytes.isNotContinuation(new Object[]{(int) b})) {
			return b;
		}
		switch (b) {
			case -52:
				return ((int) this.readRawByte(new Object[0]) & 0xFF);
			case -51:
				return ((int) this.readShort(new Object[0]) & 0xFFFF);
			case -50: {
				int val = this.readFixed32(new Object[0]);
				if (val < 0)  throw uint32Overflow(new Object[]{val});
				return val;
			}
			case -49: {
				long val = this.readLong(new Object[0]);
				if (val < 0 || val > Integer.MAX_VALUE)  {
					throw uint64Overflow(new Object[]{val});
				}
				return (int) val;
			}
			case -48:
				return (int) this.readRawByte(new Object[0]);

			case -47:
				return (int) this.readShort(new Object[0]);
			case -46:
				return this.readFixed32(new Object[0]);
			case -45: {
				long val = this.readLong(new Object[0]);
				if (val < Integer.MIN_VALUE || val > Integer.MAX_VALUE) {
					throw int64Overflow(new Object[]{val});
				}
				return (int) val;
			}
			default:
				throw createError(new Object[]{strings[4],
								(int) b});
			}
	}

	public static BigValueError uint64Overflow(Object[] tmp) {
		long val = (Long) tmp[0];
		BigInteger bigInt =
			new BigInteger(Long.toUnsignedString(val));
		return new BigValueError(bigInt);
	}

	public static BigValueError int64Overflow(Object[] tmp) {
		long val = (Long) tmp[0];
		BigInteger bigInt =
			BigInteger.valueOf(val);
		return new BigValueError(bigInt);
	}

	public static BigValueError uint32Overflow(Object[] tmp) {
		int val = (Integer) tmp[0];
		BigInteger bigInt =
			BigInteger.valueOf(0x8000_0000L + (val & 0x7FFF_FFFF));
		return new BigValueError(bigInt);
	}

	public static BaseRuntimeError createError(Object[] tmp) {
		String expected = (String) tmp[0];
		int b = (Integer) tmp[1];

		WireType type = WireType.fromValue(new Object[]{b});
		if (type == WireType.NONE) {
			String message =
				String.format(strings[2], expected);
			return new DetailedError(message, 0);
		}

		String typeStr = type.getType(new Object[0]).name();
		typeStr = typeStr.substring(0, 1) +
				  typeStr.substring(1).toLowerCase();

		String message = String.format(strings[3],
										expected,
										typeStr,
										(byte) b);
		return new ValueError(message, 0);
	}

	public int bufferPos;
	public long bytesBeforeBuffer;

	public int lastPos;
	public Response currentBuffer = emptyBuffer;

	public final Response scratchBuffer = Response.allocate(new Object[]{8});

	public Exchange input;


	/*
	 * Advances to the next buffer.
	 */
	public final void advanceBuffer(Object[] tmp) throws IOException {
		currentBuffer = nextBuffer(new Object[0]);
		bufferPos = 0;
	}

	/*
	 * Reads length bytes from the buffer.  If the data spans buffers,
	 * regions of the buffer are saved to scratch.  Returns the buffer
	 * containing the value.
	 *
	 * Updates lastPos and bufferPos to point to the value.
	 */
	public final Response readBytes(Object[] tmp) throws IOException {
		int length = (Integer) tmp[0];

		// First, we try to serve the request from currentBuffer
		int remainingCapacity = currentBuffer.size(new Object[0]) - bufferPos;
		if (remainingCapacity >= length) {
			lastPos = bufferPos;
			bufferPos += length;
			return currentBuffer;
		}

		// The data spans the buffer, so we copy out the data we got
		int outPos = 0;
		if (remainingCapacity > 0) {
			scratchBuffer.copyFrom(new Object[]{0, currentBuffer, bufferPos, remainingCapacity});
			length -= remainingCapacity;
			outPos += remainingCapacity;
		}

		// After this loop, the data we want is in scratch
		do {
			advanceBuffer(new Object[0]);
			int available = currentBuffer.size(new Object[0]);
			if (available >= length) {
				scratchBuffer.copyFrom(new Object[]{outPos, currentBuffer, 0, length});
				bufferPos = length;
				break;
			}
			scratchBuffer.copyFrom(new Object[]{outPos, currentBuffer, 0, available});
			length -= available;
			outPos += available;
		} while (true);

		lastPos = 0;
		return scratchBuffer;
	}

	public final byte readRawByte(Object[] tmp) throws IOException {
		if (currentBuffer.size(new Object[0]) > bufferPos) {
			byte data = currentBuffer.getByte(new Object[]{bufferPos});
			bufferPos += 1;
			return data;
		}

		advanceBuffer(new Object[0]);
		if (currentBuffer.size(new Object[0]) > 0) {
			byte data = currentBuffer.getByte(new Object[]{0});
			bufferPos = 1;
			return data;
		}

		// The new buffer is empty; try again with the next one.
		return this.readRawByte(new Object[0]);
	}

	/*
	 * Reads a short from the buffer (uses two bytes).
	 */
	public final short readShort(Object[] tmp) throws IOException {
		Response buffer = this.readBytes(new Object[]{2});
		return buffer.getShort(new Object[]{lastPos});
	}

	/*
	 * Reads a fixed int value from the buffer.
	 */
	public final int readFixed32(Object[] tmp) throws IOException {
		Response buffer = this.readBytes(new Object[]{4});
		return buffer.getInt(new Object[]{lastPos});
	}

	/*
	 * Reads a long value, reading 8 bytes.
	 */
	public final long readLong(Object[] tmp) throws IOException {
		return this.readBytes(new Object[]{8})
			.getLong(new Object[]{lastPos});
	}


	@Override
	public void close() throws IOException {
		bytesBeforeBuffer += bufferPos;
		currentBuffer = emptyBuffer;
		bufferPos = 0;

		input.close();
	}
}
