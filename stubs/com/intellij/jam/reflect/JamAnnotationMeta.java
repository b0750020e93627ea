// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamAnnotationMeta.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;

/**
 * Describes one annotation: its qualified name and attributes.
 */
public class JamAnnotationMeta extends JamAnnotationArchetype {
  private final String myAnnoName;

  public JamAnnotationMeta(String annoName) {
    this(annoName, null);
  }

  public JamAnnotationMeta(String annoName, JamAnnotationArchetype archetype) {
    super(archetype);
    myAnnoName = annoName;
  }

  public String getAnnoName() {
    return myAnnoName;
  }

  public JamAnnotationMeta addAttribute(JamAttributeMeta<?> attributeMeta) {
    super.addAttribute(attributeMeta);
    return this;
  }

  public PsiAnnotation getAnnotation(PsiModifierListOwner owner) {
    final PsiModifierList modifierList = owner == null ? null : owner.getModifierList();
    return modifierList == null ? null : modifierList.findAnnotation(myAnnoName);
  }

  public PsiElementRef<PsiAnnotation> getAnnotationRef(PsiModifierListOwner owner) {
    return PsiElementRef.real(getAnnotation(owner));
  }

  public <T> T getAttribute(PsiModifierListOwner owner, JamAttributeMeta<T> attributeMeta) {
    return attributeMeta.getJam(getAnnotationRef(owner));
  }

  public <T> T getAttribute(PsiElementRef<PsiAnnotation> anno, JamAttributeMeta<T> attributeMeta) {
    return attributeMeta.getJam(anno);
  }
}
