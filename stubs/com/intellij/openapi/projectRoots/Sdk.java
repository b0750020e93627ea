// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.Sdk.
package com.intellij.openapi.projectRoots;

public interface Sdk {
  String getName();
  String getHomePath();
  default Object getSdkType() { return null; }
  default com.intellij.openapi.roots.RootProvider getRootProvider() { return null; }
}
