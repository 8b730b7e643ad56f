/*
 * Plain JUnit checks of small helpers: the Data hash check, FlaggedItem bit masks, Utf8Bytes byte
 * classes, Options clone and equality, Settings merge, and that each listed class initialises with
 * its string tables holding empty strings.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SmallChecksTest {

    @Test
    public void dataStoreCheckThrowsOnlyForAValueMutatedAfterItWasStored() {
        List<String> value = new ArrayList<>();
        value.add("a");
        // Data keeps the hash given at creation; checkHashCode compares it with the value's
        // current hash.
        androidx.datastore.core.Data<List<String>> stored = new androidx.datastore.core.Data<>(value, value.hashCode());
        stored.checkHashCode();
        // Adding "b" changes the ArrayList's hash, so the next check throws IllegalStateException.
        value.add("b");
        try {
            stored.checkHashCode();
            fail("a mutated value passed the check");
        } catch (IllegalStateException expected) {
        }
        // A null value with a stored hash of 0 passes the check.
        new androidx.datastore.core.Data<Object>(null, 0).checkHashCode();
    }

    @Test
    public void flaggedItemAcceptsOnlyItsOwnBits() {
        FlaggedItem item = new FlaggedItem();
        // 8 is 0b1000: it passes hasOnlyFlag8 but not hasOnlyFlag4.
        item.flags = 8;
        assertTrue(item.hasOnlyFlag8(null));
        assertFalse(item.hasOnlyFlag4(null));
        // 0x12 is 0b10010, bits 0x10 and 0x02, both inside 0x16 (0b10110), so that check passes;
        // hasOnlyFlag1 fails.
        item.flags = 0x12;
        assertTrue(item.hasOnlyFlags0x16(null));
        assertFalse(item.hasOnlyFlag1(null));
        // With no bits set, hasOnlyFlag1 passes.
        item.flags = 0;
        assertTrue(item.hasOnlyFlag1(null));
    }

    @Test
    public void utf8BytesClassifiesLeadAndContinuationBytes() {
        // Each method takes its byte as an int in the first slot of an Object[].
        assertTrue(Utf8Bytes.isAscii(new Object[] {0x41}));
        assertFalse(Utf8Bytes.isAscii(new Object[] {0x80}));
        // (int) (byte) 0x8f sign-extends to -113, so these methods must handle negative, signed
        // byte values.
        assertTrue(Utf8Bytes.isHighNibble8(new Object[] {(int) (byte) 0x8f}));
        assertTrue(Utf8Bytes.isHighNibble9(new Object[] {(int) (byte) 0x90}));
        assertTrue(Utf8Bytes.isLeadByteE0(new Object[] {(int) (byte) 0xef}));
        assertTrue(Utf8Bytes.isLeadByteA0(new Object[] {(int) (byte) 0xbf}));
        // 0xbf (0b10111111) has the 10xxxxxx continuation shape; 0xe0 does not.
        assertFalse(Utf8Bytes.isNotContinuation(new Object[] {0xbf}));
        assertTrue(Utf8Bytes.isNotContinuation(new Object[] {0xe0}));
    }

    @Test
    public void optionsCopyIsEqualButSeparate() throws Exception {
        Options options = new Options();
        // A value other than the default shows that the clone carries field values.
        options.maxPayloadSize = 100;
        Options copy = (Options) options.clone();
        assertNotSame(options, copy);
        assertEquals(options, copy);
        assertEquals(options.hashCode(), copy.hashCode());
        // Changing the copy makes it unequal, so strictParsing takes part in equals and the copy
        // does not share the original's state.
        copy.strictParsing = false;
        assertNotEquals(options, copy);
    }

    @Test
    public void settingsMergeLetsTheOtherSideWin() {
        assertEquals(30000, Settings.DEFAULT.getMaxFrameSize(null));
        java.util.HashMap<Short, Integer> values = new java.util.HashMap<>();
        // Entry id 5 is the one getMaxFrameSize reads back after the merge.
        values.put((short) 5, 1024);
        // The argument's values win; ids it lacks keep DEFAULT's values, so the stream limit stays
        // 15000.
        Settings merged = Settings.DEFAULT.merge(new Object[] {new Settings(values)});
        assertEquals(1024, merged.getMaxFrameSize(null));
        assertEquals(15000, merged.getMaxConcurrentStreams(null));
        // DEFAULT is unchanged, so merge builds a new Settings.
        assertEquals(30000, Settings.DEFAULT.getMaxFrameSize(null));
    }

    @Test
    public void everyHiddenTableLoadsAsEmptyStrings() throws Exception {
        for (String name : new String[] {"Analytics", "BaseRuntimeError", "ChannelConnection", "ChannelWriter", "Codec",
                "CodedReader", "ConnectTask", "Cookie", "DnsResolver", "FrameDecoder", "FrameHandlerImpl", "FrameParser",
                "JobConstraints", "JsonReader", "LabelList", "LimitIOError", "LogFormatter", "Marker2",
                "NetworkChangeReceiver", "OneShotSource", "PrefsMigrator", "ResultIOError", "SecureChannel",
                "SettingEntry", "StartupTask", "StatusCodeMap", "StatusLineParser", "StatusReceiver", "StreamHandle",
                "StringDecryptor", "TaggedIOError", "TimedEntryStore"}) {
            // Class.forName initialises each class, so a static initialiser that throws fails the
            // test here.
            Class.forName("app.net." + name);
        }
        assertEquals(3, new LabelList().size());
        assertEquals("", new LabelList().get(0));
        assertEquals("", new Marker2().toString());
        assertEquals("", StringDecryptor.strings[1]);
        assertEquals(Arrays.asList("", "", "", "", ""), Arrays.asList(CodedReader.strings));
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(Cookie.keys));
    }
}
