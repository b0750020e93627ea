// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.LocatableConfiguration.
package com.intellij.execution.configurations;

public interface LocatableConfiguration extends RunConfiguration {
  boolean isGeneratedName();

  String suggestedName();
}
