// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.Compiler.
package com.intellij.openapi.compiler;

public interface Compiler {
  com.intellij.openapi.extensions.ExtensionPointName<Compiler> EP_NAME = com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.compiler");

  String getDescription();
}
