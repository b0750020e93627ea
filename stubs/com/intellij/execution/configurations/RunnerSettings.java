// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RunnerSettings.
package com.intellij.execution.configurations;

public interface RunnerSettings {
  com.intellij.openapi.util.JDOMExternalizable getData();
}
