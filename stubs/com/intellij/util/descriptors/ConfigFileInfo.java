// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileInfo.
package com.intellij.util.descriptors;

/** A descriptor kind and the URL of its file. */
public class ConfigFileInfo {
  private final ConfigFileMetaData myMetaData;
  private final String myUrl;

  public ConfigFileInfo() { this(null, null); }

  public ConfigFileInfo(ConfigFileMetaData metaData, String url) {
    myMetaData = metaData;
    myUrl = url;
  }

  public ConfigFileMetaData getMetaData() { return myMetaData; }

  public String getUrl() { return myUrl; }
}
