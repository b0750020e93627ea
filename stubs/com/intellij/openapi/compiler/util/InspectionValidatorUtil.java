// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.util.InspectionValidatorUtil.
package com.intellij.openapi.compiler.util;

public class InspectionValidatorUtil {
  /** Adds the descriptor's file, when it has one. */
  public static void addDescriptor(java.util.Collection<com.intellij.openapi.vfs.VirtualFile> files, com.intellij.util.descriptors.ConfigFile descriptor) {
    if (descriptor != null) {
      final com.intellij.openapi.vfs.VirtualFile file = descriptor.getVirtualFile();
      if (file != null) files.add(file);
    }
  }
  public static void addFile(java.util.Collection<com.intellij.openapi.vfs.VirtualFile> files, com.intellij.psi.PsiFile psiFile) {
    if (psiFile != null) {
      final com.intellij.openapi.vfs.VirtualFile file = psiFile.getVirtualFile();
      if (file != null) files.add(file);
    }
  }
  /** The files, with those the build's scope adds for them; the stand-in build adds none. */
  public static java.util.Collection<com.intellij.openapi.vfs.VirtualFile> expandCompileScopeIfNeeded(java.util.Collection<com.intellij.openapi.vfs.VirtualFile> files, com.intellij.openapi.compiler.CompileContext context) {
    return files;
  }
}
