// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamMemberArchetype.
package com.intellij.jam.reflect;

import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Annotations and children shared by several kinds of model elements on members.
 */
public class JamMemberArchetype<Psi extends PsiModifierListOwner, Jam> {
  private final JamMemberArchetype<? super Psi, ? super Jam> myParent;
  private final List<JamAnnotationMeta> myAnnotations = new ArrayList<JamAnnotationMeta>();
  private final List<JamChildrenQuery<?>> myChildren = new ArrayList<JamChildrenQuery<?>>();
  private final List<PairConsumer<Jam, Consumer<PomTarget>>> myPomTargetProducers = new ArrayList<PairConsumer<Jam, Consumer<PomTarget>>>();

  public JamMemberArchetype() {
    this(null);
  }

  public JamMemberArchetype(JamMemberArchetype<? super Psi, ? super Jam> parent) {
    myParent = parent;
  }

  public JamMemberArchetype<Psi, Jam> addAnnotation(JamAnnotationMeta meta) {
    myAnnotations.add(meta);
    return this;
  }

  public JamMemberArchetype<Psi, Jam> addChildrenQuery(JamChildrenQuery<?> childrenQuery) {
    myChildren.add(childrenQuery);
    return this;
  }

  public JamMemberArchetype<Psi, Jam> addPomTargetProducer(PairConsumer<Jam, Consumer<PomTarget>> producer) {
    myPomTargetProducers.add(producer);
    return this;
  }

  public List<JamAnnotationMeta> getAnnotations() {
    final List<JamAnnotationMeta> result = new ArrayList<JamAnnotationMeta>();
    if (myParent != null) result.addAll(myParent.getAnnotations());
    result.addAll(myAnnotations);
    return result;
  }

  public List<JamChildrenQuery<?>> getChildrenQueries() {
    return myChildren;
  }
}
