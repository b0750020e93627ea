/*
 * Models a class carrying the MappedSuperclass annotation in the annotation-based persistence
 * model. It is registered with JAM through a class meta whose root annotation is MappedSuperclass,
 * and it reads that annotation back from its own class.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

/**
 * A class annotated with MappedSuperclass.
 */
public class MappedSuperclassImpl extends EntityBaseImpl implements PersistentSuperclass {
  public static final JamAnnotationMeta MAPPED_SUPERCLASS_ANNO_META = new JamAnnotationMeta("javax.persistence.MappedSuperclass");

  /**
   * Built on the entity-base archetype rather than the persistent-object one used for embeddables,
   * with MappedSuperclass as the root annotation.
   */
  public static final JamClassMeta<MappedSuperclassImpl> MAPPED_SUPERCLASS_META =
    new JamClassMeta<MappedSuperclassImpl>(ENTITY_BASE_ARCHETYPE, MappedSuperclassImpl.class).addRootAnnotation(MAPPED_SUPERCLASS_ANNO_META);

  public MappedSuperclassImpl(final PsiClass psiClass) {
    super(psiClass);
  }

  public JamClassMeta<MappedSuperclassImpl> getJamMeta() {
    return MAPPED_SUPERCLASS_META;
  }

  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    return MAPPED_SUPERCLASS_ANNO_META.getAnnotationRef(getPsiClass());
  }
}
