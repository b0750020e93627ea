/*
 * Shows a bean method as a leaf tree node. The label is the method's formatted signature, cut at
 * the first newline. The tooltip is the title of the method's EJB role. The open and closed icons
 * both come from the EJB role of the method's containing class.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;

import javax.swing.Icon;

/**
 * Node for one bean method. The constructor passes everything to MethodNodeDescriptor, which holds
 * the method as the element.
 */
class EjbFieldAccessorNodeDescriptor extends MethodNodeDescriptor {
  EjbFieldAccessorNodeDescriptor(PsiMethod method, JavaeeNodeDescriptor parentDescriptor, final Object parameters) {
    super(method, parentDescriptor, parameters);
  }

  public String getNewNodeText() {
    String s =
      PsiFormatUtil.formatMethod(getElement(), PsiSubstitutor.EMPTY, 263,
                                 PsiFormatUtil.SHOW_TYPE);
    // Cuts the text at the first newline and also drops the character just before it: for
    // "abc\ndef", c is 3 and the result is "ab". Text with no newline is returned whole.
    final int c = s.indexOf('\n');
    if (c > -1) {
      s = s.substring(0, c - 1);
    }
    return s;
  }

  /**
   * Returns null when the element is gone or the method has no EJB role; otherwise returns that
   * role's title.
   */
  public String getNewTooltip() {
    final PsiMethod method = getElement();
    if (method == null) {
      return null;
    }
    final EjbMethodRole methodRole = OldEjbRolesUtil.getEjbRole(method);
    return methodRole == null ? null : methodRole.getTitle();
  }

  /**
   * Open and closed icons share the same lookup, so both return the same icon, or null when the
   * containing class has no EJB role.
   */
  public Icon getNewOpenIcon() {
    final PsiMethod method = getElement();
    final EjbClassRole ejbRole = OldEjbRolesUtil.getEjbRole(method.getContainingClass());
    if (ejbRole == null) {
      return null;
    }
    return ejbRole.getIcon();
  }

  public Icon getNewClosedIcon() {
    final PsiMethod method = getElement();
    final EjbClassRole ejbRole = OldEjbRolesUtil.getEjbRole(method.getContainingClass());
    if (ejbRole == null) {
      return null;
    }
    return ejbRole.getIcon();
  }

  public boolean isAlwaysLeaf() {
    return true;
  }
}
