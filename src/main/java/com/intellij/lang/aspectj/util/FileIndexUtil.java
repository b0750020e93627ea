/*
 * Decides whether a file counts as an AspectJ source: it needs the AspectJ file type, must not be
 * ignored by the file type manager, and must sit under the project's source roots.
 */
package com.intellij.lang.aspectj.util;

import com.intellij.lang.aspectj.AspectJFileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileIndexUtil {

  private FileIndexUtil() {
    // do nothing
  }

  public static boolean isAspectJSourceFile(@NotNull final PsiFile psiFile) {
    // A PSI file can have no virtual file, and the overload below then returns false.
    return isAspectJSourceFile(psiFile.getVirtualFile(), psiFile.getProject());
  }

  public static boolean isAspectJSourceFile(@Nullable final VirtualFile vFile, @NotNull final Project project) {
    // A missing file or any other file type is rejected before the ignore check and the index
    // lookup run.
    if (vFile == null || vFile.getFileType() != AspectJFileType.INSTANCE) {
      return false;
    }

    if (FileTypeManager.getInstance().isFileIgnored(vFile)) {
      return false;
    }

    // Only files under the project's source content pass; a file that matches the type but lies
    // outside the source roots returns false.
    return ProjectRootManager.getInstance(project).getFileIndex().isInSource(vFile);
  }

}
