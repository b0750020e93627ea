package com.intellij.javaee.supportProvider;

import com.intellij.openapi.extensions.ExtensionPointName;

/**
 * Adds to what "Add framework support" sets up for Java EE facets (artifacts, run configuration).
 */
public abstract class JavaeeFrameworkSupportContributor {
  public static final ExtensionPointName<JavaeeFrameworkSupportContributor> EP_NAME =
    ExtensionPointName.create("com.intellij.javaee.frameworkSupportContributor");

  /**
   * Called once per setup run; adds this contributor's part to what the model already describes.
   */
  public abstract void setupFrameworkSupport(JavaeeFrameworkSupportContributionModel model);
}
