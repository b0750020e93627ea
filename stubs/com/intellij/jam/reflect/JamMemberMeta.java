// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamMemberMeta.
package com.intellij.jam.reflect;

import com.intellij.patterns.ElementPattern;
import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a kind of model element living on a member and carrying root annotations.
 * The stand-in has no semantic index: an element is made from its class when asked for a member
 * that has one of the root annotations.
 */
public class JamMemberMeta<Psi extends PsiModifierListOwner, Jam> extends JamMemberArchetype<Psi, Jam> {
  private final Class<Jam> myJamClass;
  private final SemKey<Jam> myJamKey;
  private final List<JamAnnotationMeta> myRootAnnotations = new ArrayList<JamAnnotationMeta>();

  public JamMemberMeta(Class<Jam> jamClass) {
    this(null, jamClass, null);
  }

  public JamMemberMeta(JamMemberArchetype<? super Psi, ? super Jam> parent, Class<Jam> jamClass) {
    this(parent, jamClass, null);
  }

  public JamMemberMeta(JamMemberArchetype<? super Psi, ? super Jam> parent, Class<Jam> jamClass, SemKey<? extends Jam> jamKey) {
    super(parent);
    myJamClass = jamClass;
    myJamKey = (SemKey<Jam>)jamKey;
  }

  public Class<Jam> getJamClass() {
    return myJamClass;
  }

  public SemKey<Jam> getJamKey() {
    return myJamKey;
  }

  public JamMemberMeta<Psi, Jam> addAnnotation(JamAnnotationMeta meta) {
    super.addAnnotation(meta);
    return this;
  }

  public JamMemberMeta<Psi, Jam> addRootAnnotation(JamAnnotationMeta meta) {
    myRootAnnotations.add(meta);
    return addAnnotation(meta);
  }

  public JamMemberMeta<Psi, Jam> addChildrenQuery(JamChildrenQuery<?> childrenQuery) {
    super.addChildrenQuery(childrenQuery);
    return this;
  }

  public JamMemberMeta<Psi, Jam> addPomTargetProducer(PairConsumer<Jam, Consumer<PomTarget>> producer) {
    super.addPomTargetProducer(producer);
    return this;
  }

  public List<JamAnnotationMeta> getRootAnnotations() {
    return myRootAnnotations;
  }

  /** The members the pattern accepts get this meta (under the member meta key) and an element of this kind, under its key (else the key of JAM elements). */
  @SuppressWarnings("unchecked")
  public void register(SemRegistrar registrar, ElementPattern<? extends Psi> pattern) {
    registrar.registerSemElementProvider(com.intellij.jam.JamService.MEMBER_META_KEY, pattern, member -> this);
    registrar.registerSemElementProvider(myJamKey != null ? myJamKey : (SemKey)com.intellij.jam.JamService.JAM_ELEMENT_KEY, pattern,
                                         (com.intellij.util.NullableFunction<Psi, Jam>)member -> createJamElement(PsiElementRef.real(member)));
  }

  /**
   * This makes a new element on each call, whereas the host looks the element up under its key in
   * the semantic index, which caches it.
   */
  public Jam getJamElement(Psi member) {
    if (member == null) return null;
    for (JamAnnotationMeta meta : myRootAnnotations.isEmpty() ? getAnnotations() : myRootAnnotations) {
      if (meta.getAnnotation(member) != null) return createJamElement(PsiElementRef.real(member));
    }
    return null;
  }

  public Jam createJamElement(PsiElementRef<? extends Psi> ref) {
    return JamInstantiator.create(myJamClass, ref);
  }
}
