package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;

/**
 * Something declaring entity listener methods (PrePersist, PostLoad, ...).
 */
public interface EntityListenerMethodContainer {
  void processEntityListenerMethods(PsiClass currentClass, Processor<EntityListenerMethod> processor);
}
