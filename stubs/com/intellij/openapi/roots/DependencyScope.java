// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.DependencyScope.
package com.intellij.openapi.roots;

public enum DependencyScope {
  COMPILE, TEST, RUNTIME, PROVIDED
}
