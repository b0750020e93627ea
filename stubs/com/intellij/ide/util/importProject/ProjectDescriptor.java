// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.importProject.ProjectDescriptor.
package com.intellij.ide.util.importProject;

public interface ProjectDescriptor {
  /**
   * Keeps nothing here, unlike the IDE, which stores the modules.
   */
  default void setModules(java.util.List p0) { }
}
