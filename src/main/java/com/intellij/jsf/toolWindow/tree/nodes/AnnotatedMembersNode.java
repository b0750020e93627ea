/*
 * Tree node for an annotated Java member, labeled with the member's name and shown with the
 * member's own icon including read status.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.ui.treeStructure.SimpleNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnnotatedMembersNode<T extends PsiMember> extends JsfModelElementNode<T> {

  public AnnotatedMembersNode(@NotNull Module module, @NotNull T member, SimpleNode parent) {
    super(module.getProject(), parent, member);
    setUniformIcon(member.getIcon(Iconable.ICON_FLAG_READ_STATUS));
  }

  protected String getActualNodeName() {
    return getModelElement().getName();
  }

  protected String getNodeTextExt() {
    // A class shows no extra text; a field or method shows the qualified name of its containing
    // class.
    return isAddContaingClassInfo() ? getCurrentClass().getQualifiedName() : null;
  }

  @Nullable
  private PsiClass getCurrentClass() {
    T modelElement = getModelElement();
    // A class is its own current class; any other member uses its containing class, which may be
    // null.
    return modelElement instanceof PsiClass ? (PsiClass)modelElement : modelElement.getContainingClass();
  }

  protected boolean isAddContaingClassInfo() {
    final PsiClass currentClass = getCurrentClass();
    return currentClass != null && !getModelElement().equals(currentClass);
  }

  /**
   * Validity follows the underlying PSI member.
   */
  public boolean isValid() {
    return getModelElement().isValid();
  }
}
