package com.intellij.javaee.oss.server;

/**
 * A deployment model with a context root, which is either the server's default or the one given.
 */
public interface JavaeeDeploymentModelContext {
  /**
   * True means the server's default context root applies instead of getContextRoot.
   */
  boolean isDefaultContextRoot();

  void setDefaultContextRoot(boolean defaultContextRoot);

  String getContextRoot();

  void setContextRoot(String contextRoot);
}
