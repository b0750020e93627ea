package com.intellij.javaee.deployment;

import java.io.FileFilter;

/**
 * Says which outside files a server can deploy.
 */
public interface ExternalFileDeploymentProvider {
  FileFilter getDeployableFileFilter();

  /**
   * Whether a folder may be chosen as well as files that pass the filter.
   */
  boolean isDirectoriesAllowed();
}
