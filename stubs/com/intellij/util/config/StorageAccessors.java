// Stand-in for the host IDE (not rebuilt): com.intellij.util.config.StorageAccessors.
package com.intellij.util.config;

/**
 * Values kept under names with a prefix (the stand-in keeps them for the session only).
 */
public class StorageAccessors {
  private static final java.util.Map<String, String> ourValues = new java.util.concurrent.ConcurrentHashMap<String, String>();
  private final String myPrefix;

  private StorageAccessors(String prefix) {
    myPrefix = prefix;
  }

  public static StorageAccessors createGlobal(String prefix) {
    return new StorageAccessors(prefix);
  }

  public float getFloat(String name, float defaultValue) {
    final String value = ourValues.get(myPrefix + "." + name);
    try {
      return value == null ? defaultValue : Float.parseFloat(value);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public void setFloat(String name, float value) {
    ourValues.put(myPrefix + "." + name, String.valueOf(value));
  }
}
