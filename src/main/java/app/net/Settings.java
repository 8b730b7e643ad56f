/*
 * Holds session settings as a map from Short ids to Integer values, and reports version 4.
 * createDefaults builds the seven-entry map behind DEFAULT. merge layers one set over another into
 * a new object. Four getters read ids 3 to 6 once and cache each value in an int field.
 */
package app.net;

import java.util.HashMap;

/**
 * Session settings keyed by setting id.
 */
public class Settings implements VersionProvider {

  public static int state;

  /**
   * -1 means not read yet. The getters fill these fields on first use, so later changes to the map
   * are not seen.
   */
  public int maxConcurrentStreams = -1;

  public int initialWindowSize = -1;

  public int maxFrameSize = -1;

  public int maxHeaderListSize = -1;

  public static final Settings DEFAULT = createDefaults(new Object[0]);

  public HashMap settings;

  public Settings(HashMap settings) {
    this.settings = settings;
  }

  public static Settings createDefaults(Object[] args) {
    HashMap values = new HashMap();
    // Keys must be Short because the getters look them up with (short) casts; an Integer key of
    // the same number would not match.
    values.put((short) 0, 4194304);
    values.put((short) 1, 4194304);
    values.put((short) 2, 16384);
    values.put((short) 3, 15000);
    values.put((short) 4, 30000);
    values.put((short) 5, 30000);
    values.put((short) 6, 30000);
    return new Settings(values);
  }

  public byte getVersion(Object[] args) {
    return 4;
  }

  /**
   * Merges two setting sets
   */
  public Settings merge(Object[] args) {
    Settings other = (Settings) args[0];

    // The clone is shallow, and other's entries win on equal ids, so merging {3:15000} with
    // {3:100} yields 100; neither input is changed.
    HashMap values = (HashMap) this.settings.clone();
    values.putAll(other.settings);
    return new Settings(values);
  }

  public int getMaxConcurrentStreams(Object[] args) {
    if (this.maxConcurrentStreams == -1) {
      // A missing id makes get return null, and unboxing then throws NullPointerException; with
      // DEFAULT this yields 15000.
      this.maxConcurrentStreams = ((Integer) this.settings.get((short) 3)).intValue();
    }
    return this.maxConcurrentStreams;
  }

  public int getInitialWindowSize(Object[] args) {
    if (this.initialWindowSize == -1) {
      this.initialWindowSize = ((Integer) this.settings.get((short) 4)).intValue();
    }
    return this.initialWindowSize;
  }

  public int getMaxFrameSize(Object[] args) {
    if (this.maxFrameSize == -1) {
      this.maxFrameSize = ((Integer) this.settings.get((short) 5)).intValue();
    }
    return this.maxFrameSize;
  }

  public int getMaxHeaderListSize(Object[] args) {
    if (this.maxHeaderListSize == -1) {
      this.maxHeaderListSize = ((Integer) this.settings.get((short) 6)).intValue();
    }
    return this.maxHeaderListSize;
  }
}
