// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.java.JavaClassTreeElementBase.
package com.intellij.ide.structureView.impl.java;

/** A structure view node of a Java member: its presentation is the member's name. */
public abstract class JavaClassTreeElementBase<T extends com.intellij.psi.PsiElement> implements com.intellij.ide.structureView.StructureViewTreeElement,
  com.intellij.navigation.ItemPresentation {
  private final boolean myIsInherited;
  private final T myElement;

  protected JavaClassTreeElementBase(boolean isInherited, T element) {
    myIsInherited = isInherited;
    myElement = element;
  }

  public T getElement() {
    return myElement;
  }

  public Object getValue() {
    return myElement;
  }

  public boolean isInherited() {
    return myIsInherited;
  }

  /**
   * Always empty in this stub, while in IntelliJ a class node lists its members as children.
   */
  public com.intellij.ide.util.treeView.smartTree.TreeElement[] getChildren() {
    return new com.intellij.ide.util.treeView.smartTree.TreeElement[0];
  }

  public String getPresentableText() {
    return myElement instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)myElement).getName() : myElement.getText();
  }

  public String getLocationString() {
    return null;
  }

  /**
   * No icon in this stub, where IntelliJ shows the element's own icon.
   */
  public javax.swing.Icon getIcon(boolean open) {
    return null;
  }
}
