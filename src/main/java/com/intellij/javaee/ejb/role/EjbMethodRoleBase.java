/*
 * Holds the three values given at construction and derives the bean and the title from the class
 * role and the kind. Equality is by concrete class, kind, method and class role.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

/**
 * What the roles of bean class methods and of interface declarations share: the role of the class, the method and its kind.
 */
public abstract class EjbMethodRoleBase implements EjbMethodRole {
  protected final EjbClassRole myClassRole;
  protected final PsiMethod myMethod;
  protected final EjbMethodRoleEnum myType;

  protected EjbMethodRoleBase(EjbClassRole classRole, PsiMethod method, EjbMethodRoleEnum type) {
    myClassRole = classRole;
    myMethod = method;
    myType = type;
  }

  @NotNull
  public EjbMethodRoleEnum getType() {
    return myType;
  }

  @NotNull
  public EjbClassRole getClassRole() {
    return myClassRole;
  }

  public EnterpriseBean getEnterpriseBean() {
    return myClassRole.getEnterpriseBean();
  }

  public PsiMethod getPsiMethod() {
    return myMethod;
  }

  public String getTitle() {
    return myType.getTitle();
  }

  public boolean equals(Object o) {
    // The exact-class check keeps a declaration role and an implementation role for the same
    // method and kind from being equal. The hash uses the method and kind only, both of which
    // equals also compares, so equal roles hash alike.
    return o != null && o.getClass() == getClass() && ((EjbMethodRoleBase)o).myType == myType &&
           ((EjbMethodRoleBase)o).myMethod.equals(myMethod) && ((EjbMethodRoleBase)o).myClassRole.equals(myClassRole);
  }

  public int hashCode() {
    return myMethod.hashCode() * 31 + myType.hashCode();
  }
}
