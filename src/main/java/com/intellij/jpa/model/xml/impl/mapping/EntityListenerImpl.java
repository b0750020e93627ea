package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.xml.impl.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListener;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;

/**
 * An orm.xml entity listener; its callback methods are the annotated ones of its class.
 */
public abstract class EntityListenerImpl extends BaseImpl implements EntityListener {
  public void processEntityListenerMethods(final PsiClass currentClass, final Processor<EntityListenerMethod> processor) {
    // Same rules as for an entity, applied to the listener's own class.
    processClassListenerMethods(getClazz().getValue(), currentClass, processor);
  }

  /**
   * The callback methods annotated in topClass and its superclasses when currentClass is null, else
   * those of currentClass alone when topClass is it or inherits from it; none when topClass does not
   * resolve.
   */
  static void processClassListenerMethods(final PsiClass topClass, final PsiClass currentClass, final Processor<EntityListenerMethod> processor) {
    // The last argument is true only when currentClass is null, that is, when the whole hierarchy
    // of topClass is wanted.
    if (topClass != null && (currentClass == null || topClass == currentClass || topClass.isInheritor(currentClass, true))) {
      com.intellij.jpa.model.annotations.mapping.EntityListenerImpl
        .processEntityListenerMethodsImpl(currentClass == null ? topClass : currentClass, processor, currentClass == null);
    }
  }
}
