/*
 * Produces the class nodes under an EJB in the transaction view, using processClasses, which hands
 * the function each class reference of the bean paired with its role. A reference that doesn't
 * resolve yields null. A resolved class yields a class node only if it is an interface or has at
 * least one method child.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.Function;
import com.intellij.util.xml.GenericValue;

public class EjbTransactionEjbNodeDescriptor extends EjbNodeDescriptor {
  public EjbTransactionEjbNodeDescriptor(EnterpriseBean bean,
                                         NodeDescriptor parentDescriptor,
                                         Object parameters) {
    super(bean, parentDescriptor, parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final EnterpriseBean ejb = getElement();

    return processClasses(ejb, new Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, JavaeeNodeDescriptor>() {
      public JavaeeNodeDescriptor fun(Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair) {
        PsiClass beanClass = pair.getFirst().getValue();
        if (beanClass == null) return null;

        EjbTransactionClassNodeDescriptor descriptor =
          new EjbTransactionClassNodeDescriptor(pair.getSecond(), beanClass, EjbTransactionEjbNodeDescriptor.this, getParameters());
        // Interfaces stay even with no methods, but the bean class stays only if it has a timeout
        // or onMessage child; the children built for this test are discarded.
        if (beanClass.isInterface() || descriptor.getChildren().length != 0) {
          return descriptor;
        }
        return null;
      }
    }, true, true);
  }

}
