// Stand-in for the host IDE (not rebuilt): com.intellij.pom.PomManager.
package com.intellij.pom;

public interface PomManager {
  static PomModel getModel(com.intellij.openapi.project.Project project) { return com.intellij.openapi.components.impl.EmptyServices.create(PomModel.class); }
}
