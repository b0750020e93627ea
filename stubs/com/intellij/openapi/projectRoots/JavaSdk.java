// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.JavaSdk.
package com.intellij.openapi.projectRoots;

public interface JavaSdk {
  static com.intellij.openapi.projectRoots.JavaSdk getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(JavaSdk.class); }
  /**
   * Always false here, whatever the SDK; the IDE compares the SDK's version.
   */
  default boolean isOfVersionOrHigher(com.intellij.openapi.projectRoots.Sdk p0, com.intellij.openapi.projectRoots.JavaSdkVersion p1) { return false; }
}
