/*
 * Immutable pairing of a PSI class with the role it plays for an enterprise bean or interceptor,
 * plus the facet it belongs to. Whether the role is a declaration, whether it is remote, and its
 * title all come from the role enum. Method roles are worked out per method by
 * EjbMethodRoleImpl.suggestMethodRole. The implementing class is read from the bean's EJB class
 * value.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.JavaeeIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class EjbClassRoleImpl implements EjbClassRole {
  public static final EjbClassRole[] EMPTY_ARRAY = new EjbClassRole[0];

  private final PsiClass myPsiClass;
  private final EjbClassRoleEnum myType;
  private final EnterpriseBean myEnterpriseBean;
  private final Interceptor myInterceptor;
  private final EjbFacet myFacet;

  public EjbClassRoleImpl(PsiClass psiClass, @NotNull EjbClassRoleEnum type, @Nullable EnterpriseBean bean, @Nullable Interceptor interceptor,
                          EjbFacet facet) {
    myPsiClass = psiClass;
    myType = type;
    myEnterpriseBean = bean;
    myInterceptor = interceptor;
    myFacet = facet;
  }

  @NotNull
  public EjbClassRoleEnum getType() {
    return myType;
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  public EnterpriseBean getEnterpriseBean() {
    return myEnterpriseBean;
  }

  public Interceptor getInterceptor() {
    return myInterceptor;
  }

  public EjbFacet getFacet() {
    return myFacet;
  }

  public boolean isDeclarationRole() {
    return myType.isInterface();
  }

  public boolean isRemote() {
    return myType.isRemote();
  }

  /**
   * May return null: constructors, static methods and container callbacks get no role, and neither
   * does any method of a primary key or interceptor class role, since suggestType has no case for
   * those two.
   */
  public EjbMethodRole getMethodRole(PsiMethod method) {
    return EjbMethodRoleImpl.suggestMethodRole(this, method);
  }

  @NotNull
  public PsiClass[] findImplementations() {
    // Only interface roles that have a bean can have an implementation. The result holds at most
    // one class, the bean's EJB class, and is empty when that class reference does not resolve.
    if (!isDeclarationRole() || myEnterpriseBean == null) return PsiClass.EMPTY_ARRAY;
    final PsiClass ejbClass = myEnterpriseBean.getEjbClass().getValue();
    return ejbClass == null ? PsiClass.EMPTY_ARRAY : new PsiClass[]{ejbClass};
  }

  public String getTitle() {
    return myType.getTitle();
  }

  public Icon getIcon() {
    // The interceptor and primary key roles get their own icons; every other role gets the generic
    // EJB icon.
    return myType == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS ? JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON
           : myType == EjbClassRoleEnum.EJB_CLASS_ROLE_PRIMARY_KEY_CLASS ? JavaeeIcons.EJB_PRIMARY_KEY_CLASS : JavaeeIcons.EJB_ICON;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof EjbClassRoleImpl)) return false;
    final EjbClassRoleImpl that = (EjbClassRoleImpl)o;
    return myType == that.myType && myPsiClass.equals(that.myPsiClass) &&
           (myEnterpriseBean == null ? that.myEnterpriseBean == null : myEnterpriseBean.equals(that.myEnterpriseBean)) &&
           (myInterceptor == null ? that.myInterceptor == null : myInterceptor.equals(that.myInterceptor));
  }

  /**
   * Covers only the type and the class, which equals also compares, so equal roles always hash
   * alike. Roles that differ only in bean or interceptor share a hash but stay unequal.
   */
  public int hashCode() {
    return 31 * myType.hashCode() + myPsiClass.hashCode();
  }
}
