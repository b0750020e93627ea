/*
 * Shows a bean's primary key class as a leaf node. It has a fixed tooltip and icon, weight 3 and
 * no delete provider; it is passed a null class role, unlike other class nodes.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

public class EjbPKClassNodeDescriptor extends EjbClassNodeDescriptor {
  public EjbPKClassNodeDescriptor(final PsiClass aClass, final JavaeeNodeDescriptor parentDescriptor, final Object parameters) {
    super(null, aClass, parentDescriptor, parameters);
  }

  public String getNewTooltip() {
    return J2EEBundle.message("tooltip.text.primary.key.class");
  }

  public int getWeight() {
    return 3;
  }

  /**
   * Returning null gives this node no delete provider.
   */
  public DeleteProvider getDeleteProvider() {
    return null;
  }

  /**
   * Only the open icon is overridden here; the closed icon comes from EjbClassNodeDescriptor.
   */
  protected Icon getNewOpenIcon() {
    return JavaeeIcons.EJB_PRIMARY_KEY_CLASS;
  }

  public boolean isAlwaysLeaf() {
    return true;
  }
}
