/*
 * Entity listener model: the listener class as a PsiClass value and its own listener methods. It
 * also walks its bindings by handing each one to a Processor.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceListener;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

public interface EntityListener extends PersistenceListener, EntityListenerMethodContainer {
  GenericValue<PsiClass> getClazz();

  void processEntityListenerBindings(Processor<EntityListenerBinding> processor);
}
