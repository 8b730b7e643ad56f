package app.net;

/**
 * An interface for frames that obtain version.
 *
 */
public interface VersionProvider {
  byte getVersion(Object[] args);
}
