/*
 * Hands out one in-memory file per enterprise bean. The file is named by the bean's ejb-name and
 * uses the ejb protocol. It is cached so that repeated lookups of the same bean give the same file
 * object while that file is still reachable.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The one in-memory file per EnterpriseBean model element (the same element always gives the same file).
 */
public class EjbAsVirtualFileImpl extends ModelElementAsVirtualFileBase<EnterpriseBean> implements EjbAsVirtualFile {
  /**
   * Keys are weak and values are WeakReferences, so this cache alone keeps neither the bean nor
   * its file alive. A file that has been collected is recreated on the next lookup.
   */
  private static final Map<EnterpriseBean, WeakReference<EjbAsVirtualFileImpl>> ourFiles = new WeakHashMap<EnterpriseBean, WeakReference<EjbAsVirtualFileImpl>>();

  private EjbAsVirtualFileImpl(EnterpriseBean element) {
    super(element, element.getEjbName().getValue(), "ejb");
  }

  /**
   * Synchronized, so concurrent lookups for one bean cannot create two different files.
   */
  public static synchronized VirtualFile findFile(EnterpriseBean element) {
    WeakReference<EjbAsVirtualFileImpl> ref = ourFiles.get(element);
    EjbAsVirtualFileImpl file = ref == null ? null : ref.get();
    if (file == null) {
      file = new EjbAsVirtualFileImpl(element);
      ourFiles.put(element, new WeakReference<EjbAsVirtualFileImpl>(file));
    }
    return file;
  }

  @Nullable
  public EnterpriseBean findElement(Project project) {
    return getValidElement();
  }
}
