// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamClassMeta.
package com.intellij.jam.reflect;

import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;

public class JamClassMeta<Jam> extends JamMemberMeta<PsiClass, Jam> {
  public JamClassMeta(Class<Jam> jamClass) {
    super(null, jamClass, null);
  }

  public JamClassMeta(JamMemberArchetype<? super PsiClass, ? super Jam> parent, Class<Jam> jamClass) {
    super(parent, jamClass, null);
  }

  public JamClassMeta(JamMemberArchetype<? super PsiClass, ? super Jam> parent, Class<Jam> jamClass, SemKey<? extends Jam> jamKey) {
    super(parent, jamClass, jamKey);
  }

  public JamClassMeta<Jam> addAnnotation(JamAnnotationMeta meta) {
    super.addAnnotation(meta);
    return this;
  }

  public JamClassMeta<Jam> addRootAnnotation(JamAnnotationMeta meta) {
    super.addRootAnnotation(meta);
    return this;
  }

  public JamClassMeta<Jam> addChildrenQuery(JamChildrenQuery<?> childrenQuery) {
    super.addChildrenQuery(childrenQuery);
    return this;
  }

  public JamClassMeta<Jam> addPomTargetProducer(PairConsumer<Jam, Consumer<PomTarget>> producer) {
    super.addPomTargetProducer(producer);
    return this;
  }
}
