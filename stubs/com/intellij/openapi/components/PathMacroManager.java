// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.PathMacroManager.
package com.intellij.openapi.components;

public interface PathMacroManager {
  /**
   * Gives a proxy whose methods do nothing, unlike the host's manager, which expands and collapses
   * path macros.
   */
  static com.intellij.openapi.components.PathMacroManager getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(PathMacroManager.class); }
  void expandPaths(org.jdom.Element element);
  void collapsePathsRecursively(org.jdom.Element element);
}
