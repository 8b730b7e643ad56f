/*
 * A java.util.logging Formatter that fills a format string with the record's date, its millisecond
 * part, the localized level name and the formatted message. It uses the format field when set and
 * DEFAULT_FORMAT otherwise. format is synchronized because each call overwrites the shared
 * levelName and date fields.
 */
package app.net;

import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {

    public static final String DEFAULT_FORMAT;

    /**
     * Overwritten on every format call; holds the level of the last record formatted.
     */
    public String levelName;

    public Date date;

    /**
     * When null, format falls back to DEFAULT_FORMAT.
     */
    public String format;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // undo the per-character XOR with a repeating seven-value key
        while (index < chars.length) {
            char temp = chars[index];
            switch (index % 7) {
                case 0: {
                    temp ^= 20;
                    break;
                }

                case 1: {
                    temp ^= 19;
                    break;
                }

                case 2: {
                    temp ^= 108;
                    break;
                }

                case 3: {
                    temp ^= 104;
                    break;
                }

                case 4: {
                    temp ^= 62;
                    break;
                }

                case 5: {
                    temp ^= 103;
                    break;
                }

                default: {
                    temp ^= 12;
                    break;
                }
            }
            chars[index] = temp;
            index++;
        }
        DEFAULT_FORMAT = StringUtils.toInternedString(chars);
    }

    @Override
    public synchronized String format(LogRecord record) {
        boolean verbose = SecureChannel.toggle;
        String format = this.format != null ? this.format : DEFAULT_FORMAT;
        levelName = record.getLevel().getLocalizedName();
        date = new Date(record.getMillis());
        // The remainder is negative for times before 1970, so it is shifted into range: -1500 %
        // 1000 gives -500, which becomes 500.
        long millis = date.getTime() % 1000L;
        int millisVal = (int) millis;
        if (millisVal < 0) {
            millisVal += 1000;
        }
        try {
            // The positional arguments are 1 date, 2 milliseconds, 3 level and 4 message.
            // Locale.ENGLISH keeps month and day names the same on every device. A bad format
            // string throws IllegalFormatException.
            String result = String.format(Locale.ENGLISH, format, date, millisVal, levelName, formatMessage(record));
            // Flips SecureChannel.toggle whenever ChannelConnection.bytesCopied is nonzero.
            if (ChannelConnection.bytesCopied != 0) {
                SecureChannel.toggle = !verbose;
            }
            return result;
        } catch (SessionStateException ex) {
            throw ex;
        }
    }
}
