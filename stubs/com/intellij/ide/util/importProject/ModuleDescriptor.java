// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.importProject.ModuleDescriptor.
package com.intellij.ide.util.importProject;

public class ModuleDescriptor {
  private final java.io.File myContentRoot;
  private final com.intellij.openapi.module.ModuleType myModuleType;

  public ModuleDescriptor() { this(null, null, java.util.Collections.emptyList()); }

  /**
   * The source roots are dropped in this stub, while IntelliJ's descriptor keeps them for its
   * getSourceRoots.
   */
  public ModuleDescriptor(java.io.File contentRoot, com.intellij.openapi.module.ModuleType moduleType, java.util.Collection<?> sourceRoots) {
    myContentRoot = contentRoot;
    myModuleType = moduleType;
  }

  public java.io.File getContentRoot() { return myContentRoot; }
  public com.intellij.openapi.module.ModuleType getModuleType() { return myModuleType; }
}
