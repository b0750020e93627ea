// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ProjectFileIndex.
package com.intellij.openapi.roots;

/**
 * Every lookup here gives false or null: no file belongs to the project.
 */
public interface ProjectFileIndex {
  default boolean isInSourceContent(com.intellij.openapi.vfs.VirtualFile file) { return false; }
  default boolean isInSource(com.intellij.openapi.vfs.VirtualFile file) { return false; }
  default com.intellij.openapi.vfs.VirtualFile getSourceRootForFile(com.intellij.openapi.vfs.VirtualFile p0) { return null; }
  default com.intellij.openapi.module.Module getModuleForFile(com.intellij.openapi.vfs.VirtualFile file) { return null; }
  default boolean isInLibraryClasses(com.intellij.openapi.vfs.VirtualFile p0) { return false; }
  default com.intellij.openapi.vfs.VirtualFile getContentRootForFile(com.intellij.openapi.vfs.VirtualFile file) { return null; }

  /** The package a directory below a source root stands for: its path below the root, dotted; null outside source roots. */
  default String getPackageNameByDirectory(com.intellij.openapi.vfs.VirtualFile dir) {
    final com.intellij.openapi.vfs.VirtualFile root = dir == null ? null : getSourceRootForFile(dir);
    return root == null ? null : com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(dir, root, '.');
  }

  default boolean isIgnored(com.intellij.openapi.vfs.VirtualFile file) { return false; }
}
