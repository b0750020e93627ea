// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModuleRootManager.
package com.intellij.openapi.roots;

public interface ModuleRootManager extends ModuleRootModel {
  ModuleFileIndex getFileIndex();
  default java.lang.String[] getSourceRootUrls() { return null; }
  /**
   * Null here, not an empty array as the IDE gives.
   */
  default com.intellij.openapi.module.Module[] getDependencies() { return null; }
  /** The module's root manager component; else the roots of an empty module. */
  static com.intellij.openapi.roots.ModuleRootManager getInstance(com.intellij.openapi.module.Module p0) {
    // A null module gives the empty manager here, where the IDE needs a real module.
    final ModuleRootManager manager = p0 == null ? null : p0.getComponent(ModuleRootManager.class);
    return manager != null ? manager : com.intellij.openapi.components.impl.EmptyServices.create(ModuleRootManager.class);
  }

  default com.intellij.openapi.vfs.VirtualFile[] getSourceRoots() { return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY; }

  default com.intellij.openapi.vfs.VirtualFile[] getContentRoots() { return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY; }
  default com.intellij.openapi.roots.ModifiableRootModel getModifiableModel() { return null; }
  default java.lang.String[] getSourceRootUrls(boolean includingTests) { return getSourceRootUrls(); }
  default com.intellij.openapi.roots.ContentEntry[] getContentEntries() { return new com.intellij.openapi.roots.ContentEntry[0]; }
}
