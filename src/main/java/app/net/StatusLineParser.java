/*
 * Parses an HTTP-style status line into protocol, numeric status code and reason phrase, and
 * reports bad input as an IOException. The three error texts are built once, in the static block,
 * into errorMessages. parse unwraps its first argument and hands it to parseLine, which fills this
 * instance's fields and returns the instance, so each call overwrites the previous result.
 */
package app.net;

import java.io.IOException;

public class StatusLineParser
  implements Parser
  {

    /**
     * Index 0 is thrown for too few parts, 1 for an unknown protocol and 2 for a non-numeric
     * status code.
     */
    public static final String[] errorMessages;

    public String protocol;

    public int statusCode;

    public String reason;

    /**
     * Fills errorMessages by taking successive segments of a literal, XOR-ing each char with a key
     * that repeats every seven positions and interning the result; it stops after three entries or
     * once the offset reaches 88.
     */
    static
      {
        String[] decoded = new String[3];
        int end = -1;
        char segmentLength = '\u001b';
        int index = 0;
        outer: while ( true )
          {
            int start = end + 1;
            char[] chars = ""
                .substring( Math.min( start, "".length() ), Math.min( start + segmentLength, "".length() ) ).toCharArray();
            int length = chars.length;
            int position = 0;
            int pending;
            if ( length == 1 )
              {
                pending = 1;
              }
            else
              {
                pending = 0;
              }
            while ( true )
              {
                if ( pending != 0 )
                  {
                    int step = position;
                    while ( true )
                      {
                        char ch = chars[position];
                        int keyIndex = step % 7;
                        chars[position] = (char) ( ch ^ ( keyIndex != 0
                            ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 13 : 123 : 105 : 85 : 25 : 19 : 27 ) );
                        step++;
                        if ( length != 0 )
                          {
                            break;
                          }
                        position = length;
                      }
                    position = step;
                    pending = 0;
                    continue;
                  }
                if ( length <= position )
                  {
                    String text = StringUtils.toInternedString( chars );
                    int nextIndex = index + 1;
                    decoded[index] = text;
                    end = start + segmentLength;
                    if ( end < 88 && nextIndex < decoded.length )
                      {
                        segmentLength = ""
                            .length() > end ? "".charAt( end ) : 0;
                        index = nextIndex;
                        break;
                      }
                    errorMessages = decoded;
                    break outer;
                  }
                pending = 1;
              }
          }
      }

    public StatusLineParser()
      {
      }

    @Override
    public Object parse( final Object[] args ) throws IOException
      {
        // Only args[0] is used, and it must be a String or parseLine throws ClassCastException.
        return parseLine( new Object[] { args[0] } );
      }

    public StatusLineParser parseLine( final Object[] args ) throws IOException
      {
        String line = (String) args[0];
        int count = HttpMessage.counter;
        // The limit of 3 keeps spaces inside the reason: "HTTP/1.1 404 Not Found" gives
        // "HTTP/1.1", "404" and "Not Found".
        String[] parts = line.split( " ", 3 );
        // A line like "HTTP/1.1 200" has only two parts and is rejected.
        if ( parts.length < 3 )
          {
            throw new IOException( errorMessages[0] );
          }
        // protocol is assigned before it is checked, so a failed parse can leave some fields
        // changed.
        protocol = parts[0];
        if ( !HttpMessage.protocols.contains( protocol ) )
          {
            throw new IOException( errorMessages[1] );
          }
        try
          {
            // Integer.valueOf does not trim, so "200 " with two spaces still splits as expected,
            // but "2O0" fails here.
            statusCode = Integer.valueOf( parts[1] );
          }
        catch ( NumberFormatException e )
          {
            throw new IOException( errorMessages[2] );
          }
        reason = parts[2];
        // HttpMessage.counter is set to one more than its value read at entry, and only when
        // ChannelConnection.bytesCopied is nonzero.
        if ( ChannelConnection.bytesCopied != 0 )
          {
            HttpMessage.counter = count + 1;
          }
        return this;
      }

    public StatusLineParser( final LineSource source )
      {
      }

    public StatusLineParser( final int value )
      {
      }
  }
