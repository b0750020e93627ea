/*
 * Method leaf of the EJB business tree that behaves like an ordinary method node except for its
 * delete provider.
 */
package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.psi.PsiMethod;

public class EjbBusinessTreeMethodNodeDescriptor extends MethodNodeDescriptor {
  public EjbBusinessTreeMethodNodeDescriptor(final PsiMethod method, final JavaeeNodeDescriptor parent, final Object parameters) {
    super(method, parent, parameters);
  }

  /**
   * Null replaces whatever delete provider the parent class would supply.
   */
  public DeleteProvider getDeleteProvider() {
    return null;
  }
}
