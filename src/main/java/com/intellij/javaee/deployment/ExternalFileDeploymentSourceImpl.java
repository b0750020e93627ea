/*
 * Wraps one File as a deployment source. It is named by the file name, shown with a folder or file
 * icon, and equal to another source whose File is equal, so hashed collections treat them as one.
 */
package com.intellij.javaee.deployment;

import com.intellij.util.PlatformIcons;

import javax.swing.Icon;
import java.io.File;

/**
 * Deploys a file from outside the project; named by its file name, equal for the same file.
 */
class ExternalFileDeploymentSourceImpl implements ExternalFileDeploymentSource {
  private final File myFile;

  ExternalFileDeploymentSourceImpl(File file) {
    myFile = file;
  }

  public String getPresentableName() {
    return myFile.getName();
  }

  public Icon getIcon() {
    // Asks the file system on each call, so a path that does not exist gets the file icon.
    return myFile.isDirectory() ? PlatformIcons.DIRECTORY_CLOSED_ICON : PlatformIcons.FILE_ICON;
  }

  public File getFile() {
    return myFile;
  }

  public String getFilePath() {
    return myFile.getPath();
  }

  public boolean equals(Object o) {
    return o instanceof ExternalFileDeploymentSourceImpl && myFile.equals(((ExternalFileDeploymentSourceImpl)o).myFile);
  }

  public int hashCode() {
    return myFile.hashCode();
  }
}
