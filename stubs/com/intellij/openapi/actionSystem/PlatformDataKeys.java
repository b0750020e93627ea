// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.PlatformDataKeys.
package com.intellij.openapi.actionSystem;

public interface PlatformDataKeys {
  DataKey<com.intellij.openapi.project.Project> PROJECT = DataKey.create("project");
}
