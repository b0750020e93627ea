// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.common.PsiTreeElementBase.
package com.intellij.ide.structureView.impl.common;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.util.Collection;

/** A structure view node for a PSI element; its children come from {@link #getChildrenBase}. */
public abstract class PsiTreeElementBase<T extends PsiElement> implements StructureViewTreeElement {
  private final T myElement;

  protected PsiTreeElementBase(T element) {
    myElement = element;
  }

  public T getElement() {
    return myElement != null && myElement.isValid() ? myElement : null;
  }

  public Object getValue() {
    return getElement();
  }

  public abstract Collection<StructureViewTreeElement> getChildrenBase();

  public abstract String getPresentableText();

  public StructureViewTreeElement[] getChildren() {
    return getChildrenBase().toArray(new StructureViewTreeElement[0]);
  }

  public Icon getIcon(boolean open) {
    T element = getElement();
    return element == null ? null : element.getIcon(0);
  }

  public String toString() {
    return getPresentableText();
  }
}
