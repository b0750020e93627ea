/*
 * Hands out one in-memory file per interceptor under the interceptor protocol. The file is cached
 * in a static weak map so that lookups of the same interceptor return the same file while it is
 * reachable. findElement gives the interceptor back only while it is valid.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The one in-memory file per Interceptor model element (the same element always gives the same file).
 */
public class InterceptorAsVirtualFileImpl extends ModelElementAsVirtualFileBase<Interceptor> implements InterceptorAsVirtualFile {
  private static final Map<Interceptor, WeakReference<InterceptorAsVirtualFileImpl>> ourFiles = new WeakHashMap<Interceptor, WeakReference<InterceptorAsVirtualFileImpl>>();

  private InterceptorAsVirtualFileImpl(Interceptor element) {
    // The name is the interceptor-class text as written, without resolving it; a null value
    // becomes an empty name in the base class.
    super(element, element.getInterceptorClass().getStringValue(), "interceptor");
  }

  /**
   * Synchronized, so two concurrent calls for one interceptor cannot each create and store a
   * different file.
   */
  public static synchronized VirtualFile findFile(Interceptor element) {
    WeakReference<InterceptorAsVirtualFileImpl> ref = ourFiles.get(element);
    InterceptorAsVirtualFileImpl file = ref == null ? null : ref.get();
    if (file == null) {
      file = new InterceptorAsVirtualFileImpl(element);
      ourFiles.put(element, new WeakReference<InterceptorAsVirtualFileImpl>(file));
    }
    return file;
  }

  @Nullable
  public Interceptor findElement(Project project) {
    return getValidElement();
  }
}
