package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class JsonReader {
    public final Reader reader;
    public boolean eof;
    public boolean pushedBack;
    public char lastChar;
    public long position;
    public long column;
    public long previousColumn;
    public long line;

    public static final String[] messages;

    // Decodes the string table.
    static {
        String[] decoded = new String[10];
        String source = "";
        int limit = 121;
        char chunk = '\f';
        int end = -1;
        int count = 0;
        outer:
        while (true) {
            int start = end + 1;
            String part = source.substring(Math.min(start, source.length()), Math.min(start + chunk, source.length()));
            int phase = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int length = chars.length;
                int pos = 0;
                int pending;
                if (length <= 1) {
                    pending = 1;
                } else {
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int index = pos;
                        while (pos < length) {
                            char ch = chars[pos];
                            int slot = index % 7;
                            chars[pos] = (char) ((slot != 0
                                    ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 100 : 6 : 71 : 54 : 48 : 13 : 34)
                                    ^ ch);
                            index++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = index;
                        pending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String text = StringUtils.toInternedString(chars);
                        int stop;
                        if (phase != 0) {
                            int next = count + 1;
                            decoded[count] = text;
                            end = start + chunk;
                            if (end < limit && next < decoded.length - 1) {
                                chunk = end < source.length() ? source.charAt(end) : 0;
                                count = next;
                                continue outer;
                            }
                            source = "";
                            limit = 45;
                            chunk = '(';
                            count = next;
                            stop = -1;
                        } else {
                            int next = count + 1;
                            decoded[count] = text;
                            stop = start + chunk;
                            if (stop >= limit || next == decoded.length) {
                                messages = decoded;
                                break outer;
                            }
                            chunk = source.charAt(stop);
                            count = next;
                        }
                        start = stop + 1;
                        part = source.substring(Math.min(start, source.length()), Math.min(start + chunk, source.length()));
                        phase = 0;
                        break;
                    }
                    pending = 1;
                }
            }
        }
    }

    public boolean atEnd(Object[] args) {
        return this.eof && !this.pushedBack;
    }

    public char skipWhitespace(Object[] args) throws AppRuntimeException {
        boolean guard = ConfigStore.guard;
        char current;
        do {
            current = this.readChar(new Object[0]);
        } while (current != 0 && !guard && current <= ' ');
        return current;
    }

    public final void advanceCursor(Object[] args) {
        int c = (int) args[0];
        boolean guard = ConfigStore.guard;
        if (c <= 0) {
            return;
        }
        ++this.position;
        if (c == 13) {
            ++this.line;
            this.previousColumn = this.column;
            this.column = 0L;
            if (!guard) {
                return;
            }
        }
        if (c == 10) {
            if (this.lastChar != '\r') {
                ++this.line;
                this.previousColumn = this.column;
            }
            this.column = 0L;
            if (!guard) {
                return;
            }
        }
        ++this.column;
    }

    public final void rewind(Object[] args) {
        boolean guard = ConfigStore.guard;
        --this.position;
        if (this.lastChar == '\r' || this.lastChar == '\n') {
            --this.line;
            this.column = this.previousColumn;
            if (!guard) {
                return;
            }
        }
        if (this.column > 0L) {
            --this.column;
        }
    }

    public char readChar(Object[] args) throws AppRuntimeException {
        boolean guard = ConfigStore.guard;
        int c;
        read:
        {
            if (this.pushedBack) {
                this.pushedBack = false;
                c = this.lastChar;
                if (!guard) {
                    break read;
                }
            }
            try {
                c = this.reader.read();
            } catch (IOException ex) {
                throw new AppRuntimeException(ex);
            }
        }
        if (c <= 0) {
            this.eof = true;
            return '\u0000';
        }
        this.advanceCursor(new Object[]{c});
        this.lastChar = (char) c;
        return this.lastChar;
    }

    public void pushBack(Object[] args) throws AppRuntimeException {
        if (this.pushedBack || this.position <= 0L) {
            throw new AppRuntimeException(JsonReader.messages[8], 0);
        }
        this.rewind(new Object[0]);
        this.pushedBack = true;
        this.eof = false;
    }

    public String readChars(Object[] args) throws AppRuntimeException {
        int count = (int) args[0];
        boolean guard = ConfigStore.guard;
        if (count == 0) {
            return "";
        }
        char[] out = new char[count];
        int i = 0;
        while (i < count) {
            out[i] = this.readChar(new Object[0]);
            if (this.atEnd(new Object[0])) {
                throw this.createSyntaxError(new Object[]{JsonReader.messages[4]});
            }
            ++i;
            if (guard) {
                break;
            }
        }
        return new String(out);
    }

    public Object readValue(Object[] args) throws AppRuntimeException {
        boolean guard = ConfigStore.guard;
        char ch = this.skipWhitespace(new Object[0]);
        if (ch == '"' || ch == '\'') {
            return this.readString(new Object[]{(int) ch});
        }
        if (ch == '[') {
            this.pushBack(new Object[0]);
            return new JsonArray(this);
        }
        if (ch == '{') {
            this.pushBack(new Object[0]);
            return new ConfigStore(this);
        }
        StringBuilder sb = new StringBuilder();
        int stop;
        while (true) {
            if (ch >= ' ') {
                stop = JsonReader.messages[0].indexOf(ch);
                if (guard) {
                    break;
                }
                if (stop < 0) {
                    sb.append(ch);
                    ch = this.readChar(new Object[0]);
                    continue;
                }
            }
            stop = this.eof ? 1 : 0;
            break;
        }
        if (stop == 0) {
            this.pushBack(new Object[0]);
        }
        String text = sb.toString().trim();
        if ("".equals(text)) {
            throw this.createSyntaxError(new Object[]{JsonReader.messages[1]});
        }
        return ConfigStore.parseLiteral(new Object[]{text});
    }

    public String readString(Object[] args) throws AppRuntimeException {
        int quoteMark = (int) args[0];
        boolean guard = ConfigStore.guard;
        StringBuilder sb = new StringBuilder();
        loop:
        while (true) {
            char ch = this.readChar(new Object[0]);
            if (ch == 0 || ch == '\n' || ch == '\r') {
                throw this.createSyntaxError(new Object[]{JsonReader.messages[5]});
            }
            if (ch != '\\') {
                if (ch == quoteMark) {
                    return sb.toString();
                }
                sb.append(ch);
                continue;
            }
            ch = this.readChar(new Object[0]);
            // Unless the shared flag is set, each escape appends one character and reads on.
            switch (ch) {
                case '"':
                case '\'':
                case '/':
                case '\\':
                    sb.append(ch);
                    if (guard) {
                        break loop;
                    }
                    continue;
                case 'b':
                    sb.append('\b');
                    if (!guard) {
                        continue;
                    }
                case 't':
                    sb.append('\t');
                    if (!guard) {
                        continue;
                    }
                case 'n':
                    sb.append('\n');
                    if (!guard) {
                        continue;
                    }
                case 'f':
                    sb.append('\f');
                    if (!guard) {
                        continue;
                    }
                case 'r':
                    sb.append('\r');
                    if (!guard) {
                        continue;
                    }
                case 'u':
                    try {
                        sb.append((char) Integer.parseInt(this.readChars(new Object[]{4}), 16));
                        continue;
                    } catch (NumberFormatException e) {
                        throw this.createException(new Object[]{JsonReader.messages[2], e});
                    }
                default:
                    break loop;
            }
        }
        throw this.createSyntaxError(new Object[]{JsonReader.messages[6]});
    }

    public AppRuntimeException createSyntaxError(Object[] args) {
        String message = (String) args[0];
        return new AppRuntimeException(androidx.constraintlayout.core.a_2.a(message).append(this.toString()).toString(), 0);
    }

    public AppRuntimeException createException(Object[] args) {
        String message = (String) args[0];
        Throwable cause = (Throwable) args[1];
        return new AppRuntimeException(androidx.constraintlayout.core.a_2.a(message).append(this.toString()).toString(), cause, 0);
    }

    public JsonReader(String text) {
        this(new StringReader(text));
    }

    public JsonReader(Reader r) {
        boolean guard = ConfigStore.guard;
        this.reader = r.markSupported() ? r : new BufferedReader(r);
        this.eof = false;
        this.pushedBack = false;
        this.lastChar = 0;
        this.position = 0L;
        this.column = 1L;
        this.previousColumn = 0L;
        this.line = 1L;
        if (guard) {
            ChannelConnection.bytesCopied++;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String[] messages = JsonReader.messages;
        return android.support.v4.media.session.m.a(builder.append(messages[9]).append(this.position).append(messages[7])
                .append(this.column).append(messages[3]), this.line, "");
    }
}
