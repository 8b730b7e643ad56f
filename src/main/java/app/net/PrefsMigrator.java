package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class PrefsMigrator extends SharedPreferencesStore {
   public static final Log logger;
   public static volatile boolean migrated;
   public static final Object lock;
   public static final String[] strings;

   public PrefsMigrator(Context context) {
      super(context.getSharedPreferences(strings[9], Context.MODE_PRIVATE));
      this.migrateOnce(new Object[]{context});
   }

   public final void migrateOnce(Object[] args) {
      Context context = (Context)args[0];
      if(!migrated) {
         synchronized(lock) {
            if(!migrated) {
               SharedPreferences preferences = context.getSharedPreferences(strings[10], Context.MODE_PRIVATE);
               if(preferences.getBoolean(strings[0], false)) {
                  migrated = true;
                  return;
               }

               this.migrate(new Object[]{context, preferences});
               migrated = true;
            }
         }
      }
   }

   public final void migrate(Object[] args) {
      Context context = (Context)args[0];
      SharedPreferences preferences = (SharedPreferences)args[1];
      boolean listenerEnabled = SecureChannel.toggle;

      try {
         Map<String, ?> all = context.getSharedPreferences(strings[8], Context.MODE_PRIVATE).getAll();
         if(all.isEmpty()) {
            preferences.edit().putBoolean(strings[2], true).commit();
            return;
         }

         SharedPreferences.Editor editor = preferences.edit();
         Iterator iterator = all.entrySet().iterator();
         boolean committed;

         migration: {
            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               Object value = entry.getValue();
               boolean isString = value instanceof String;
               if(listenerEnabled) {
                  committed = isString;
                  break migration;
               }

               copied: {
                  if(isString) {
                     editor.putString((String)entry.getKey(), (String)value);
                     if(!listenerEnabled) {
                        break copied;
                     }
                  }

                  if(value instanceof Set) {
                     editor.putStringSet((String)entry.getKey(), (Set)value);
                     if(!listenerEnabled) {
                        break copied;
                     }
                  }

                  if(value instanceof Integer) {
                     editor.putInt((String)entry.getKey(), ((Integer)value).intValue());
                     if(!listenerEnabled) {
                        break copied;
                     }
                  }

                  if(value instanceof Boolean) {
                     editor.putBoolean((String)entry.getKey(), ((Boolean)value).booleanValue());
                     if(!listenerEnabled) {
                        break copied;
                     }
                  }

                  if(value instanceof Float) {
                     editor.putFloat((String)entry.getKey(), ((Float)value).floatValue());
                     if(!listenerEnabled) {
                        break copied;
                     }
                  }

                  if(value instanceof Long) {
                     editor.putLong((String)entry.getKey(), ((Long)value).longValue());
                  }
               }

               if(listenerEnabled) {
                  break;
               }
            }

            editor.putBoolean(strings[2], true);
            committed = editor.commit();
         }

         if(!committed) {
            logger.emit(new Object[]{Level.WARNING, strings[1]});
            return;
         }

         deleteLegacyFile(new Object[]{context});
      } catch (Exception e) {
         logger.emit(new Object[]{Level.WARNING, strings[3]});
         e.printStackTrace();
      }
   }

   public final void deleteLegacyFile(Object[] args) {
      Context context = (Context)args[0];

      try {
         File directory = new File(context.getApplicationInfo().dataDir, strings[4]);
         File legacyFile = new File(directory, strings[11]);
         if(!legacyFile.exists()) {
            return;
         }

         if(!legacyFile.delete()) {
            String message = strings[6] + legacyFile.getAbsolutePath();
            logger.emit(new Object[]{Level.WARNING, message});
         }
      } catch (Exception e) {
         logger.emit(new Object[]{Level.WARNING, strings[5]});
         e.printStackTrace();
      }
   }

   static {
      // Decodes the string table chunk by chunk.
      String[] decoded = new String[12];
      String encoded = "";
      int encodedLength = 276;
      char chunkLength = '\u0013';
      int position = -1;
      int index = 0;

      outer:
      while(index < decoded.length) {
         int start = position + 1;
         String chunk = encoded.substring(Math.min(start, encoded.length()), Math.min(start + chunkLength, encoded.length()));
         int pass = -1;

         while(true) {
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int offset = 0;
            int decoding;
            if(length == 1) {
               decoding = 1;
            } else {
               decoding = 0;
            }

            while(true) {
               if(decoding != 0) {
                  int next = offset;

                  while(true) {
                     char original = chars[offset];
                     int key = next % 7;
                     chars[offset] = (char)((key != 0 ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? 6 : 122 : 48 : 17 : 73 : 1) ^ original);
                     next++;
                     if(length != 0) {
                        break;
                     }

                     offset = length;
                  }

                  offset = next;
                  decoding = 0;
                  continue;
               }

               if(length <= offset) {
                  String value = StringUtils.toInternedString(chars);
                  int end;
                  if(pass != 0) {
                     int nextIndex = index + 1;
                     decoded[index] = value;
                     position = start + chunkLength;
                     if(position < encodedLength) {
                        chunkLength = position < encoded.length() ? encoded.charAt(position) : 0;
                        index = nextIndex;
                        continue outer;
                     }

                     encoded = "";
                     encodedLength = 22;
                     index = nextIndex;
                     chunkLength = '\u0007';
                     end = -1;
                  } else {
                     int nextIndex = index + 1;
                     decoded[index] = value;
                     end = start + chunkLength;
                     if(end >= encodedLength) {
                        break outer;
                     }

                     chunkLength = encoded.charAt(end);
                     index = nextIndex;
                  }

                  start = end + 1;
                  chunk = encoded.substring(start, start + chunkLength);
                  pass = 0;
                  break;
               }

               decoding = 1;
            }
         }
      }

      strings = decoded;
      logger = Log.create(new Object[]{strings[7]});
      migrated = false;
      lock = new Object();
   }
}
