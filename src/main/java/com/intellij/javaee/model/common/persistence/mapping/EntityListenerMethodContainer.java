/*
 * Declares a callback walk over entity listener methods: each EntityListenerMethod found for the
 * given class is handed to the Processor. Entity-like models and listeners both implement it.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;

/**
 * Something declaring entity listener methods (PrePersist, PostLoad, ...).
 */
public interface EntityListenerMethodContainer extends com.intellij.javaee.model.common.CommonModelElement {
  void processEntityListenerMethods(PsiClass currentClass, Processor<EntityListenerMethod> processor);
}
