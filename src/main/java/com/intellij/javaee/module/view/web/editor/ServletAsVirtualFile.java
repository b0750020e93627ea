package com.intellij.javaee.module.view.web.editor;

import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/**
 * The in-memory file that stands for a servlet of a web facet (its editor opens on it).
 */
public interface ServletAsVirtualFile {
  /**
   * Null when the servlet can no longer be found in the project.
   */
  @Nullable
  Servlet findElement(Project project);
}
