// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.JavaSdkType.
package com.intellij.openapi.projectRoots;

public interface JavaSdkType {
  String getToolsPath(Sdk sdk);

  String getVMExecutablePath(Sdk sdk);
}
