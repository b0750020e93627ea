/*
 * A per-project service. getInstance fetches the implementation registered for the project.
 * Callers read or set the context folder of a single file, or read and replace the whole table
 * that maps virtual files to strings.
 */
package com.intellij.javaee.web;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * Keeps the context folder (web directory) chosen for files that are not inside a web root.
 */
public abstract class WebContextManager {
  public static WebContextManager getInstance(Project project) {
    return ServiceManager.getService(project, WebContextManager.class);
  }

  /**
   * Null when no context folder is known for the file.
   */
  @Nullable
  public abstract PsiFileSystemItem getContextFolder(@NotNull PsiFile file);

  public abstract void setContextFolder(@NotNull PsiFileSystemItem target, @NotNull PsiFileSystemItem contextFolder);

  public abstract Map<VirtualFile, String> getMappings();

  public abstract void setMappings(Map<VirtualFile, String> mappings);
}
