/*
 * A base class for tree nodes showing a named PSI element that is fixed at construction;
 * updateElement always returns that same element. The text is the element's name. The color is the
 * cut color for cut elements, and otherwise the version-control status color of the element's
 * virtual file. Icons come from the element with flags 2, or from the file type while the
 * element's module is disposed. The element is exposed under "psi.Element" only while it is valid,
 * the same test isValid uses.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DataManager;
import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.vcs.FileStatusManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiUtilBase;

import java.awt.Color;

import javax.swing.Icon;

public abstract class PsiNamedElementNodeDescriptor<T extends PsiNamedElement> extends JavaeeNodeDescriptor<T> {
  private final T myElement;

  protected PsiNamedElementNodeDescriptor(T element, NodeDescriptor parentDescriptor, final Object parameters) {
    super(element.getProject(), parentDescriptor, parameters, element);
    myElement = element;
  }


  /**
   * The cut marking takes priority over file status; with no virtual file the result is null.
   */
  public Color getNewColor() {
    final T element = getElement();
    if (CopyPasteManager.getInstance().isCutElement(element)) return CopyPasteManager.CUT_COLOR;

    final VirtualFile file = PsiUtilBase.getVirtualFile(element);
    return file == null ? null : FileStatusManager.getInstance(myProject).getStatus(file).getColor();
  }

  @Override
  public T updateElement() {
    return myElement;
  }

  protected Icon getNewOpenIcon() {
    final int flags = 2;
    PsiElement element = getElement();
    if (ModuleUtil.isModuleDisposed(element)) {
      // the module is gone, so fall back to the icon of the file type
      VirtualFile virtualFile = (VirtualFile)(((DataManagerImpl)(Object)DataManager.getInstance()).getDataRule(DataConstants.VIRTUAL_FILE).getData(this));
      if (virtualFile == null) {
        return null;
      }
      final FileType fileType = virtualFile.getFileType();
      return fileType.getIcon();
    }

    return element.getIcon(flags);
  }


  /**
   * The open and closed states share one icon.
   */
  public Icon getNewClosedIcon() {
    return getNewOpenIcon();
  }

  public String getNewNodeText() {
    return getElement().getName();
  }

  @Override
  public Object getData(final String dataId) {
    if ("psi.Element".equals(dataId)) {
      final T element = getElement();
      // Invalid or null elements are hidden from actions by returning null.
      return element == null || !element.isValid() ? null : element;
    }
    return super.getData(dataId);
  }

  public boolean isValid() {
    final T element = getElement();
    return element != null && element.isValid();
  }
}
