// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleType.
package com.intellij.openapi.module;

public interface ModuleType {
  /**
   * Always JAVA here; the host gives the module's own type.
   */
  static ModuleType get(com.intellij.openapi.module.Module module) { return StdModuleTypes.JAVA; }
  default javax.swing.Icon getNodeIcon(boolean opened) { return null; }
  default String getId() { return "JAVA_MODULE"; }
  default String getName() { return getId(); }
}
