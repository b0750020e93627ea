package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The one in-memory file per EnterpriseBean model element (the same element always gives the same file).
 */
public class EjbAsVirtualFileImpl extends ModelElementAsVirtualFileBase<EnterpriseBean> implements EjbAsVirtualFile {
  private static final Map<EnterpriseBean, EjbAsVirtualFileImpl> ourFiles = new WeakHashMap<EnterpriseBean, EjbAsVirtualFileImpl>();

  private EjbAsVirtualFileImpl(EnterpriseBean element) {
    super(element, element.getEjbName().getValue(), "ejb");
  }

  public static synchronized VirtualFile findFile(EnterpriseBean element) {
    EjbAsVirtualFileImpl file = ourFiles.get(element);
    if (file == null) {
      file = new EjbAsVirtualFileImpl(element);
      ourFiles.put(element, file);
    }
    return file;
  }

  @Nullable
  public EnterpriseBean findElement(Project project) {
    return getValidElement();
  }
}
