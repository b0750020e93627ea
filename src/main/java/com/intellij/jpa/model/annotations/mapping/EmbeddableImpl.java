/*
 * Models a class carrying the Embeddable annotation in the annotation-based persistence model. It
 * is registered with JAM through a class meta whose root annotation is Embeddable, and it reads
 * that annotation back from its own class.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

/**
 * A class annotated with Embeddable.
 */
public class EmbeddableImpl extends PersistentObjectImpl implements PersistentEmbeddable {
  public static final JamAnnotationMeta EMBEDDABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.Embeddable");

  /**
   * Built on the shared persistent-object archetype with Embeddable as the root annotation, so a
   * class carrying that annotation is modelled as an EmbeddableImpl.
   */
  public static final JamClassMeta<EmbeddableImpl> EMBEDDABLE_META =
    new JamClassMeta<EmbeddableImpl>(PERSISTENT_OBJECT_ARCHETYPE, EmbeddableImpl.class).addRootAnnotation(EMBEDDABLE_ANNO_META);

  public EmbeddableImpl(final PsiClass psiClass) {
    super(psiClass);
  }

  public JamClassMeta<EmbeddableImpl> getJamMeta() {
    return EMBEDDABLE_META;
  }

  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    return EMBEDDABLE_ANNO_META.getAnnotationRef(getPsiClass());
  }
}
