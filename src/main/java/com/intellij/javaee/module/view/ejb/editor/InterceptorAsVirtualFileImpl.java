package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The one in-memory file per Interceptor model element (the same element always gives the same file).
 */
public class InterceptorAsVirtualFileImpl extends ModelElementAsVirtualFileBase<Interceptor> implements InterceptorAsVirtualFile {
  private static final Map<Interceptor, InterceptorAsVirtualFileImpl> ourFiles = new WeakHashMap<Interceptor, InterceptorAsVirtualFileImpl>();

  private InterceptorAsVirtualFileImpl(Interceptor element) {
    super(element, element.getInterceptorClass().getStringValue(), "interceptor");
  }

  public static synchronized VirtualFile findFile(Interceptor element) {
    InterceptorAsVirtualFileImpl file = ourFiles.get(element);
    if (file == null) {
      file = new InterceptorAsVirtualFileImpl(element);
      ourFiles.put(element, file);
    }
    return file;
  }

  @Nullable
  public Interceptor findElement(Project project) {
    return getValidElement();
  }
}
