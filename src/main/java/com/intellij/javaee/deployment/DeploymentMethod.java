package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;

import javax.swing.Icon;

/**
 * A way a server can deploy (for example exploded or archived).
 */
public interface DeploymentMethod {
  String getName();

  Icon getIcon();

  boolean isApplicable(CommonModel configuration);
}
