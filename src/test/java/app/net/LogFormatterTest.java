package app.net;

import static org.junit.Assert.assertEquals;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import org.junit.Test;

public class LogFormatterTest {

    @Test
    public void formatsRecordThroughGivenFormat() {
        LogFormatter formatter = new LogFormatter();
        LogRecord record = new LogRecord(Level.WARNING, "hello {0}");
        record.setParameters(new Object[]{"x"});
        record.setMillis(1234);
        // the default format is a hidden string: blank
        assertEquals("", formatter.format(record));

        formatter.format = "%1$tQ|%2$03d|%3$s|%4$s";
        assertEquals("1234|234|WARNING|hello x", formatter.format(record));
        // a time before the epoch still gives the milliseconds within its second
        record.setMillis(-1);
        assertEquals("-1|999|WARNING|hello x", formatter.format(record));
    }
}
