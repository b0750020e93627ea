// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamMethodMeta.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

public class JamMethodMeta<Jam> extends JamMemberMeta<PsiMethod, Jam> {
  public JamMethodMeta(Class<Jam> jamClass) {
    super(null, jamClass, null);
  }

  public JamMethodMeta(JamMemberArchetype<? super PsiMethod, ? super Jam> parent, Class<Jam> jamClass, SemKey<? extends Jam> jamKey) {
    super(parent, jamClass, jamKey);
  }

  public JamMethodMeta<Jam> addAnnotation(JamAnnotationMeta meta) {
    super.addAnnotation(meta);
    return this;
  }

  public JamMethodMeta<Jam> addChildrenQuery(JamChildrenQuery<?> childrenQuery) {
    super.addChildrenQuery(childrenQuery);
    return this;
  }
}
