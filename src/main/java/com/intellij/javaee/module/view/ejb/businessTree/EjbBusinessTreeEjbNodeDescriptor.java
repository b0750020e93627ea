/*
 * Creates the bean-level node of the business tree, whose children are nodes for the bean's
 * classes. Its declaration flag goes both into the class-selection call and into each child class
 * node, so a bean and its classes show the same side, declarations or implementations.
 */
package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.Function;
import com.intellij.util.xml.GenericValue;

public class EjbBusinessTreeEjbNodeDescriptor extends EjbNodeDescriptor {
  private final boolean myDeclarationMode;

  public EjbBusinessTreeEjbNodeDescriptor(EnterpriseBean ejb, NodeDescriptor parent, Object parameters, boolean declarationMode) {
    super(ejb, parent, parameters);
    myDeclarationMode = declarationMode;
  }


  public JavaeeNodeDescriptor[] getChildren() {
    final EnterpriseBean ejb = getElement();
    return processClasses(ejb, new Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, JavaeeNodeDescriptor>() {
      public JavaeeNodeDescriptor fun(Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair) {
        final PsiClass aClass = pair.getFirst().getValue();
        // A class reference that does not resolve yields null instead of a node.
        if (aClass == null) return null;
        final EjbBusinessTreeClassNodeDescriptor descriptor =
          new EjbBusinessTreeClassNodeDescriptor(pair.getSecond(), aClass, EjbBusinessTreeEjbNodeDescriptor.this, getParameters(), myDeclarationMode);
        return descriptor;
      }
    }, !myDeclarationMode, myDeclarationMode);
  }
}
