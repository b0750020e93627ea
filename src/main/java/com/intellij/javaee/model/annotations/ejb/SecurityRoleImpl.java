/*
 * Represents a security role name taken from a string literal in an annotation. The value serves
 * both as a declared role and as a role reference. The literal is the element's PSI anchor. Its
 * enclosing annotation is reported as the source of the name. Equality and hashing use only the
 * role name.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.common.ejb.SecurityRoleRef;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class SecurityRoleImpl extends CommonModelElement.PsiBase implements SecurityRole, SecurityRoleRef, JamElement {
  private final String myRoleName;
  private final PsiLiteral myPsiLiteral;

  public SecurityRoleImpl(final String roleName, final PsiLiteral psiLiteral) {
    myRoleName = roleName;
    myPsiLiteral = psiLiteral;
  }

  @NotNull
  public PsiElement getPsiElement() {
    // The literal, not the annotation, is the navigation target for this role.
    return myPsiLiteral;
  }

  public GenericValue<String> getRoleName() {
    // The strict parent search starts above the literal and finds the nearest enclosing
    // annotation, which is passed along with the literal as the value's source.
    return AnnotationGenericValue
      .getInstance(myRoleName, PsiTreeUtil.getParentOfType(myPsiLiteral, PsiAnnotation.class, true), myPsiLiteral);
  }

  public GenericValue<String> getRoleLink() {
    // An annotation-based role carries no link, so the empty value is returned.
    return AnnotationGenericValue.nullInstance();
  }

  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final SecurityRoleImpl that = (SecurityRoleImpl)o;

    // Two roles written in different literals but with the same name are equal, which lets a set
    // hold each role name once; a null name would throw here.
    if (!myRoleName.equals(that.myRoleName)) return false;

    return true;
  }

  public int hashCode() {
    return myRoleName.hashCode();
  }

}
