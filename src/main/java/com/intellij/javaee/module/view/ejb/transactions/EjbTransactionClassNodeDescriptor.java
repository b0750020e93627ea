/*
 * Builds the method children of a bean class or interface node, choosing the methods that can
 * carry a transaction attribute by bean kind and class role. getChildren collects methods through
 * addMethods and wraps each one in an EjbTransactionMethodNodeDescriptor. For the bean-class role,
 * only the timeout method is listed, plus onMessage implementations for message-driven beans. For
 * other roles, interface-declared methods are listed; session beans drop every javax.ejb method,
 * while entity beans drop only the javax.ejb methods in nonTransactableEntityMethods.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;

public class EjbTransactionClassNodeDescriptor extends EjbClassNodeDescriptor {
  /**
   * Matched with startsWith, so any qualified name beginning with these characters counts,
   * subpackages included.
   */
  @NonNls protected static final String JAVAX_EJB_PREFIX = "javax.ejb";
  @NonNls protected static final String ON_MESSAGE = "onMessage";

  /**
   * javax.ejb methods never listed for entity interfaces; any other javax.ejb method, for example
   * remove, stays listed.
   */
  @NonNls
  private static final List<String> nonTransactableEntityMethods = Arrays.asList(
      "getEJBHome",
      "getEJBLocalHome",
      "getHandle",
      "getPrimaryKey",
      "isIdentical",
      "getEJBMetaData",
      "getHomeHandle"
  );

  public EjbTransactionClassNodeDescriptor(EjbClassRoleEnum ejbClassRoleEnum,
                                           PsiClass psiClass,
                                           JavaeeNodeDescriptor parentDescriptor,
                                           Object parameters) {
    super(ejbClassRoleEnum, psiClass, parentDescriptor, parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    // Order follows addMethods; the result is empty when the parent node is not an enterprise
    // bean.
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    final List<PsiMethod> methods = new ArrayList<PsiMethod>();
    addMethods(getElement(), methods);
    for (final PsiMethod method : methods) {
      result.add(new EjbTransactionMethodNodeDescriptor(method, this, getParameters()));
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  public DeleteProvider getDeleteProvider() {
    // Class nodes here offer no delete provider.
    return null;
  }

  protected void addMethods(PsiClass psiClass, List<PsiMethod> listToAdd) {
    // The parent node must hold the bean itself; otherwise no methods are added.
    if (!(getParent().getElement() instanceof EnterpriseBean)) return;

    EnterpriseBean ejbBase = (EnterpriseBean)getParent().getElement();

    if (ejbBase instanceof EntityBean) {
      addEntityMethods(ejbBase, psiClass, listToAdd);
    }
    else if (ejbBase instanceof SessionBean) {
      addSessionMethods(ejbBase, psiClass, listToAdd);
    }
    else if (ejbBase instanceof MessageDrivenBean) {
      addMessageDrivenMethods(ejbBase, psiClass, listToAdd);
    }
  }

  /**
   * Message-driven beans use the same method selection as session beans; the bean class also lists
   * its onMessage method.
   */
  protected void addMessageDrivenMethods(EnterpriseBean ejbBase, PsiClass psiClass, List<PsiMethod> listToAdd) {
    // For the bean-class role this already adds the timeout method, so onMessage implementations
    // come after it.
    addSessionMethods(ejbBase, psiClass, listToAdd);
    if (psiClass != null && myClassRoleEnum == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
      // The true argument includes inherited methods; declarations in interfaces are skipped, so
      // only implementations appear.
      for (PsiMethod method : psiClass.findMethodsByName(ON_MESSAGE, true)) {
        PsiClass methodClass = method.getContainingClass();
        if (methodClass != null && !methodClass.isInterface()) {
          listToAdd.add(method);
        }
      }
    }
  }

  protected void addEntityMethods(EnterpriseBean ejbBase, PsiClass psiClass, List<PsiMethod> listToAdd) {
    if (psiClass == null) return;

    if (myClassRoleEnum == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
      // Only the timeout method, when one is set, is offered for the bean class.
      ContainerUtil.addIfNotNull(ejbBase.getTimeoutMethodValue().getValue(), listToAdd);
    }
    else {
      // getAllMethods includes inherited methods; only those declared in an interface with a
      // qualified name are kept. Example: for a home interface extending javax.ejb.EJBHome,
      // getEJBMetaData is dropped, remove is kept, and the interface's own create method is kept.
      for (PsiMethod method : psiClass.getAllMethods()) {
        PsiClass methodClass = method.getContainingClass();
        String className = methodClass.getQualifiedName();
        if (className != null && methodClass.isInterface()) {
          String methodName = method.getName();
          // A method is kept when it is outside javax.ejb or its name is not on the excluded list.
          if (!className.startsWith(JAVAX_EJB_PREFIX) || !nonTransactableEntityMethods.contains(methodName)) {
            listToAdd.add(method);
          }
        }
      }
    }
  }

  protected void addSessionMethods(EnterpriseBean ejbBase, PsiClass psiClass, List<PsiMethod> listToAdd) {
    if (psiClass == null) return;

    if (myClassRoleEnum == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
      ContainerUtil.addIfNotNull(ejbBase.getTimeoutMethodValue().getValue(), listToAdd);
    }
    else {
      for (PsiMethod method : psiClass.getAllMethods()) {
        PsiClass methodClass = method.getContainingClass();
        String className = methodClass.getQualifiedName();
        // Unlike entity beans, session beans drop every method declared in a javax.ejb interface.
        if (className != null && methodClass.isInterface() && !className.startsWith(JAVAX_EJB_PREFIX)) {
          listToAdd.add(method);
        }
      }
    }
  }
}
