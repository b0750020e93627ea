package com.intellij.javaee.deployment;

import javax.swing.Icon;
import java.io.File;

/**
 * What a deployment deploys: an artifact's output or an external file.
 */
public interface DeploymentSource {
  String getPresentableName();

  Icon getIcon();

  /**
   * May be null for an artifact that no longer exists.
   */
  File getFile();

  String getFilePath();
}
