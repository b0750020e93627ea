// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileUtil.
package com.intellij.util.descriptors;

public class ConfigFileUtil {
  /** The descriptor's version with the given name, or its default version. */
  public static ConfigFileVersion getVersionByName(ConfigFileMetaData metaData, String name) {
    if (metaData.getVersions() != null) {
      for (ConfigFileVersion version : metaData.getVersions()) {
        if (version.getName().equals(name)) return version;
      }
    }
    return metaData.getDefaultVersion();
  }
}
