// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.JavaSdkVersion.
package com.intellij.openapi.projectRoots;

public enum JavaSdkVersion {
  JDK_1_0, JDK_1_1, JDK_1_2, JDK_1_3, JDK_1_4, JDK_1_5, JDK_1_6, JDK_1_7
}
