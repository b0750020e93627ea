/*
 * Light class that stands in for an interface as an abstract class implementing it, so intertype
 * declarations aimed at an interface have a concrete class to resolve into. The constructor builds
 * a modifier list holding abstract, an implements list and an interfaces array, each naming only
 * the wrapped interface. Methods come only from the AspectJ augment provider, while declaration
 * lookup goes to the interface itself. Equality and hashing follow the delegate, so two instances
 * built for one interface are equal.
 */
package com.intellij.lang.aspectj.psi.util;

import com.intellij.lang.aspectj.augment.AjPsiAugmentProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.PsiClassImplUtil;
import com.intellij.psi.impl.light.LightClass;
import com.intellij.psi.impl.light.LightModifierList;
import com.intellij.psi.impl.light.LightReferenceListBuilder;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A pseudo class implementing the specified interface, intended to resolve intertype declarations on interface type
 * into the pseudo class.
 * <p/>
 * It only defines inter-type methods.
 */
public class PseudoImplLightClass extends LightClass {
  private final LightModifierList myModifierList;
  private final LightReferenceListBuilder myReferenceList;
  private final PsiClass[] myInterfaces;

  public PseudoImplLightClass(@NotNull PsiClass anInterface) {
    super(anInterface);

    // Holds only abstract, and hasModifierProperty below reads from this list instead of from the
    // interface's modifiers.
    myModifierList = new LightModifierList(anInterface.getManager());
    myModifierList.addModifier(PsiModifier.ABSTRACT);

    myReferenceList = new LightReferenceListBuilder(anInterface.getManager(), PsiReferenceList.Role.IMPLEMENTS_LIST);
    myReferenceList.addReference(anInterface);

    myInterfaces = new PsiClass[]{anInterface};
  }

  @NotNull
  public PsiModifierList getModifierList() {
    return myModifierList;
  }

  public boolean hasModifierProperty(@NonNls @NotNull String name) {
    return myModifierList.hasModifierProperty(name);
  }

  public boolean isInterface() {
    // Reported as a class even though the delegate is an interface, which lets it act as the
    // implementing type.
    return false;
  }

  public PsiClass[] getInterfaces() {
    return myInterfaces;
  }

  @NotNull
  public PsiClassType[] getImplementsListTypes() {
    return myReferenceList.getReferencedTypes();
  }

  public PsiReferenceList getImplementsList() {
    return myReferenceList;
  }

  /**
   * Only inter-type methods
   */
  @NotNull
  public PsiMethod[] getMethods() {
    List<PsiMethod> methods = AjPsiAugmentProvider.getAjAugments(this, PsiMethod.class);
    // An empty augment list yields the shared EMPTY_ARRAY instead of allocating a new zero-length
    // array.
    PsiMethod[] array = methods.size() > 0 ? methods.toArray(new PsiMethod[methods.size()]) : PsiMethod.EMPTY_ARRAY;
    return array;
  }


  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Declarations are resolved through the wrapped interface rather than through this class's
    // augmented methods.
    return PsiClassImplUtil.processDeclarationsInClass(getDelegate(), processor, state, null, lastParent, place, false);
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PseudoImplLightClass that = (PseudoImplLightClass)o;

    PsiClass thisDelegate = getDelegate();
    PsiClass thatDelegate = that.getDelegate();
    // Instances are equal when their delegates are equal or both null, matching hashCode below,
    // which uses the delegate's hash or 0.
    if (thisDelegate != null ? !thisDelegate.equals(thatDelegate) : thatDelegate != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    PsiClass delegate = getDelegate();
    return delegate != null ? delegate.hashCode() : 0;
  }
}
