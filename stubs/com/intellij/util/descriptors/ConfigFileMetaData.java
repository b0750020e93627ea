// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileMetaData.
package com.intellij.util.descriptors;

public class ConfigFileMetaData {
  private final String myTitle;
  private final String myId;
  private final String myFileName;
  private final String myDirectoryPath;
  private final ConfigFileVersion[] myVersions;
  private final ConfigFileVersion myDefaultVersion;
  private final boolean myOptional;
  private final boolean myFileNameFixed;
  private final boolean myManyFilesAllowed;

  public ConfigFileMetaData(String title, String id, String fileName, String directoryPath, ConfigFileVersion[] versions,
                            ConfigFileVersion defaultVersion, boolean optional, boolean fileNameFixed, boolean manyFilesAllowed) {
    myTitle = title;
    myId = id;
    myFileName = fileName;
    myDirectoryPath = directoryPath;
    myVersions = versions;
    myDefaultVersion = defaultVersion != null ? defaultVersion : versions.length > 0 ? versions[versions.length - 1] : null;
    myOptional = optional;
    myFileNameFixed = fileNameFixed;
    myManyFilesAllowed = manyFilesAllowed;
  }

  public ConfigFileMetaData(String title, String fileName, String directoryPath, ConfigFileVersion[] versions, ConfigFileVersion defaultVersion,
                            boolean optional, boolean fileNameFixed, boolean manyFilesAllowed) {
    this(title, fileName, fileName, directoryPath, versions, defaultVersion, optional, fileNameFixed, manyFilesAllowed);
  }

  public String getTitle() { return myTitle; }
  public String getId() { return myId; }
  public String getFileName() { return myFileName; }
  public String getDirectoryPath() { return myDirectoryPath; }
  public ConfigFileVersion[] getVersions() { return myVersions; }
  public ConfigFileVersion getDefaultVersion() { return myDefaultVersion; }
  public boolean isOptional() { return myOptional; }
  public boolean isFileNameFixed() { return myFileNameFixed; }
  public boolean isManyFilesAllowed() { return myManyFilesAllowed; }
}
