// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable.
package com.intellij.openapi.roots.ui.configuration;

/**
 * select ignores its arguments here, whereas IntelliJ selects the artifact in the Project
 * Structure settings.
 */
public interface ProjectStructureConfigurable {
  static com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(ProjectStructureConfigurable.class); }
  default void select(com.intellij.packaging.artifacts.Artifact p0, boolean p1) { }
}
