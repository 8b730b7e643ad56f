/*
 * Runs a startup sequence for a SyncManager. It takes the manager's Context and sends an event
 * through IntentSender with two entries from messages. It then logs at INFO, notifies the shared
 * listeners and logs at INFO again. messages is built once in the static block, before any run
 * call.
 */
package app.net;

import android.content.Context;

import java.util.logging.Level;

public class StartupTask implements Runnable {

  /**
   * SyncManager instance.
   */
  public final SyncManager service;

  public StartupTask(SyncManager syncService) {
    this.service = syncService;
  }

  /**
   * The steps run in order on whatever thread executes this Runnable, and an exception from one
   * step skips the rest.
   */
  public void run() {
    Context context = SyncManager.getContext(new Object[]{this.service});

    new IntentSender(context).onEvent(messages[1], messages[3]);
    SyncManager.logger.log(new Object[]{Level.INFO, messages[2]});
    SyncManager.listeners.dispatch(new Object[0]);
    SyncManager.logger.log(new Object[]{Level.INFO, messages[0]});
  }

  /**
   * Decoded message strings.
   */
  public static final String[] messages;

  static {
    // Builds four strings. Segments of the first source run to position 38, starting with length
    // 32; the second source then runs to 57, starting with 33. Each later length is the char after
    // the previous segment, and each char is XORed with one of seven key values chosen by index
    // modulo 7.
    String[] decoded = new String[4];
    int index = 0;
    String source = "";
    int sourceLength = 38;
    int segmentLength = 32;
    int start = 0;
    boolean lastSource = false;
    while (index < decoded.length) {
      char[] chars = source.substring(Math.min(start, source.length()), Math.min(start + segmentLength, source.length())).toCharArray();
      int j = 0;
      while (j < chars.length) {
        char key;
        switch (j % 7) {
        case 0:
          key = 73;
          break;

        case 1:
          key = 87;
          break;

        case 2:
          key = 127;
          break;

        case 3:
          key = 58;
          break;

        case 4:
          key = 65;
          break;

        case 5:
          key = 77;
          break;

        default:
          key = 84;
        }
        chars[j] ^= key;
        j++;
      }
      decoded[index++] = StringUtils.toInternedString(chars);
      int end = start + segmentLength;
      if (end < sourceLength) {
        segmentLength = end < source.length() ? source.charAt(end) : 0;
        start = end + 1;
      } else if (!lastSource) {
        source = "";
        sourceLength = 57;
        segmentLength = 33;
        start = 0;
        lastSource = true;
      } else {
        break;
      }
    }
    messages = decoded;
  }
}
