package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/** A virtual file standing for one enterprise bean, so that its editors can be opened like a file's. */
public interface EjbAsVirtualFile {
  /** The bean, or null when it is no longer valid. */
  @Nullable
  EnterpriseBean findElement(Project project);
}
