// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vcs.FileStatus.
package com.intellij.openapi.vcs;

import java.awt.Color;

/** A file's version-control status and the colour its name is shown in (none for an unchanged file). */
public class FileStatus {
  public static final FileStatus NOT_CHANGED = new FileStatus("NOT_CHANGED", null);

  private final String myStatus;
  private final Color myColor;

  public FileStatus(String status, Color color) {
    myStatus = status;
    myColor = color;
  }

  public Color getColor() {
    return myColor;
  }

  public String toString() {
    return myStatus;
  }
}
