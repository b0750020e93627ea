/*
 * Wraps one PsiMethod as a JAM element, with METHOD_META letting the JAM framework create that
 * element for a given method through the PsiMethod constructor.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;

public class EntityListenerMethodImpl implements JamElement {

  public static final JamMethodMeta<EntityListenerMethodImpl> METHOD_META =
    new JamMethodMeta<EntityListenerMethodImpl>(EntityListenerMethodImpl.class);

  private final PsiMethod myPsiMethod;

  public EntityListenerMethodImpl(PsiMethod psiMethod) {
    myPsiMethod = psiMethod;
  }

  public PsiMethod getPsiMethod() {
    return myPsiMethod;
  }
}
