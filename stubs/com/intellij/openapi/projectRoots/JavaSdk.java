// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.JavaSdk.
package com.intellij.openapi.projectRoots;

public interface JavaSdk {
}
