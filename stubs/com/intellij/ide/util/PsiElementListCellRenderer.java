// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PsiElementListCellRenderer.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;

/** Renders PSI elements in a list: their text, their container's text and an icon. */
public abstract class PsiElementListCellRenderer<T extends PsiElement> extends DefaultListCellRenderer {
  /**
   * The list shows toString here, unlike the IDE, whose rendering uses these texts and the icon.
   */
  public abstract String getElementText(T element);

  protected abstract String getContainerText(T element, String name);

  protected abstract int getIconFlags();

  protected Icon getIcon(PsiElement element) {
    return element.getIcon(getIconFlags());
  }
}
