// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompileStatusNotification.
package com.intellij.openapi.compiler;

public interface CompileStatusNotification {
  default void finished(boolean p0, int p1, int p2, com.intellij.openapi.compiler.CompileContext p3) { }
}
