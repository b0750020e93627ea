package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

/**
 * A method called on a life-cycle event of an entity.
 */
public interface EntityListenerMethod {
  PsiMethod getMethod();

  /**
   * The life-cycle event handled. Its annotation name follows from the type.
   */
  EntityListenerMethodType getType();

  PsiElement getDefiningElement();
}
