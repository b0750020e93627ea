package com.intellij.javaee.ejb.role;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

/**
 * A method of the bean class.
 */
public interface EjbImplMethodRole extends EjbMethodRole {
  /**
   * Declarations with the implementation's declaration name and parameter types, in all interfaces
   * of the bean; empty for select methods or when there is no bean.
   */
  @NotNull
  PsiMethod[] findAllDeclarations();
}
