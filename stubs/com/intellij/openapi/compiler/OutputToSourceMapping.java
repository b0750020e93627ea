// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.OutputToSourceMapping.
package com.intellij.openapi.compiler;

public interface OutputToSourceMapping {
  String getSourcePath(String outputPath);
}
