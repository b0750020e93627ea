package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/** A virtual file standing for one interceptor, so that its editors can be opened like a file's. */
public interface InterceptorAsVirtualFile {
  /** The interceptor, or null when it is no longer valid. */
  @Nullable
  Interceptor findElement(Project project);
}
