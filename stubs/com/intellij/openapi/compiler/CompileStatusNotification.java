// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompileStatusNotification.
package com.intellij.openapi.compiler;

public interface CompileStatusNotification {
}
