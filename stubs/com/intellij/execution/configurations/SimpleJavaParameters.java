// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.SimpleJavaParameters.
package com.intellij.execution.configurations;

public interface SimpleJavaParameters {
  ParametersList getVMParametersList();

  com.intellij.util.PathsList getClassPath();
}
