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
    String[] decoded = new String[4];
    int index = 0;
    String source = "";
    int sourceLength = 38;
    int segmentLength = 32;
    int start = 0;
    boolean lastSource = false;
    while (index < decoded.length) {
      char[] qjy = source.substring(Math.min(start, source.length()), Math.min(start + segmentLength, source.length())).toCharArray();
      int j = 0;
      while (j < qjy.length) {
        char cch;
        switch (j % 7) {
        case 0:
          cch = 73;
          break;

        case 1:
          cch = 87;
          break;

        case 2:
          cch = 127;
          break;

        case 3:
          cch = 58;
          break;

        case 4:
          cch = 65;
          break;

        case 5:
          cch = 77;
          break;

        default:
          cch = 84;
        }
        qjy[j] ^= cch;
        j++;
      }
      decoded[index++] = StringUtils.toInternedString(qjy);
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
