package com.intellij.javaee.appServerIntegrations;

import java.io.File;

/**
 * What an integration finds out about a server installation: a default name and its jars.
 */
public class ApplicationServerInfo {
  private final File[] myDefaultLibraries;
  private final String myDefaultName;

  public ApplicationServerInfo(File[] defaultLibraries, String defaultName) {
    myDefaultLibraries = defaultLibraries;
    myDefaultName = defaultName;
  }

  /**
   * Returns the array given to the constructor, not a copy, so changes to it are seen by every
   * holder.
   */
  public File[] getDefaultLibraries() {
    return myDefaultLibraries;
  }

  public String getDefaultName() {
    return myDefaultName;
  }
}
