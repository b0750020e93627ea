/*
 * Builds the children of a bean class node in the EJB business tree: one method node per matching
 * role of each method the class has, inherited ones included. A flag given at construction decides
 * whether declared or implemented roles are matched.
 */
package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.ArrayList;
import java.util.List;

public class EjbBusinessTreeClassNodeDescriptor extends EjbClassNodeDescriptor {
  /**
   * True selects methods carrying a declaration role, false selects those with an implementation
   * role; set once by the parent bean node.
   */
  private final boolean myDeclarationMode;

  public EjbBusinessTreeClassNodeDescriptor(EjbClassRoleEnum role, PsiClass element, JavaeeNodeDescriptor parent, final Object parameters, final boolean declarationMode) {
    super(role, element, parent, parameters);
    myDeclarationMode = declarationMode;
  }

  public JavaeeNodeDescriptor[] getChildren() {
    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // getAllMethods also walks supertypes, so inherited business methods are listed too.
    for (PsiMethod method : getElement().getAllMethods()) {
      for (final EjbMethodRole role : EjbHelper.getEjbHelper().getEjbRoles(method)) {
        if (myDeclarationMode && role instanceof EjbDeclMethodRole) {
          result.add(new EjbBusinessTreeMethodNodeDescriptor(method, this, getParameters()));
        } else if (!myDeclarationMode && role instanceof EjbImplMethodRole) {
          result.add(new EjbBusinessTreeMethodNodeDescriptor(method, this, getParameters()));
        }
      }
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }
}
