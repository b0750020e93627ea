// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.JavaSdkVersion.
package com.intellij.openapi.projectRoots;

public interface JavaSdkVersion {
}
