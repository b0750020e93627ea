package com.intellij.javaee.ejb.role;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

/**
 * A method declared in an interface of the bean.
 */
public interface EjbDeclMethodRole extends EjbMethodRole {
  /**
   * Methods of the bean class whose name matches an implementation name of this declaration and
   * whose parameter types match it; superclass methods count.
   */
  @NotNull
  PsiMethod[] findImplementationsInEjbClass();

  /**
   * True only when every implementation name has a match; an entity bean create method needs both
   * its ejbCreate and its ejbPostCreate method.
   */
  boolean isCompletelyImplemented();

  /**
   * Prototypes of the bean class methods that implement this declaration and are still missing.
   */
  @NotNull
  PsiMethod[] suggestImplementations();
}
