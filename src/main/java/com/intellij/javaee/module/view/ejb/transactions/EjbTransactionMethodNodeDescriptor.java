/*
 * Method leaf of the transaction view that behaves like MethodNodeDescriptor, except that it
 * returns no delete provider, so these method nodes offer no deletion.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.psi.PsiMethod;

public class EjbTransactionMethodNodeDescriptor extends MethodNodeDescriptor {
  public EjbTransactionMethodNodeDescriptor(PsiMethod method, JavaeeNodeDescriptor parentDescriptor, Object parameters) {
    super(method, parentDescriptor, parameters);
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }
}
