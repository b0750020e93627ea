/*
 * Wraps an inter-type method declared in an aspect so it can be presented as a member of a target
 * class. Parent, containing file, problem target and navigation all lead back to the original
 * declaration in the aspect. When the target is an interface, the wrapper is public and abstract
 * with no body; otherwise it reuses the original's modifiers. Equality and hashing depend only on
 * the wrapped declaration.
 */
package com.intellij.lang.aspectj.augment;

import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.impl.light.LightMethod;
import com.intellij.psi.impl.light.LightModifierList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class LightInterTypeMethod extends LightMethod implements PsiInterTypeMethod {
  private final PsiInterTypeMethod myOriginal;
  private final PsiClass myContainingClass;
  private final LightModifierList myModifierList;

  public LightInterTypeMethod(@NotNull PsiInterTypeMethod original, @NotNull PsiClass containingClass) {
    super(original.getManager(), original, containingClass);
    myOriginal = original;
    myContainingClass = containingClass;
    // Interface copies always report public and abstract, whatever the original declares, which
    // matches getBody returning null for them.
    myModifierList = containingClass.isInterface() ?
                     new LightModifierList(original.getManager(), JavaLanguage.INSTANCE, PsiModifier.PUBLIC, PsiModifier.ABSTRACT) :
                     new LightModifierList(original);
    setNavigationElement(myOriginal);
  }

  @Override
  public PsiElement getParent() {
    // The parent is the declaring aspect, not the containing class, so walking up the tree leads
    // to the aspect.
    return myOriginal.getAspect();
  }

  @Override
  public PsiFile getContainingFile() {
    return myOriginal.getContainingFile();
  }

  @Override
  public boolean hasModifierProperty(@NonNls @NotNull String name) {
    // Going through myModifierList keeps the forced public abstract modifiers for interface copies
    // consistent with getModifierList.
    return myModifierList.hasModifierProperty(name);
  }

  @Override
  @NotNull
  public PsiModifierList getModifierList() {
    return myModifierList;
  }

  @Override
  public PsiCodeBlock getBody() {
    // A body is exposed only for class targets, since interface copies are abstract.
    return myContainingClass.isInterface() ? null : super.getBody();
  }

  @Override
  public PsiElement getProblemTarget() {
    return myOriginal.getProblemTarget();
  }

  @NotNull
  public PsiAspect getAspect() {
    //noinspection ConstantConditions
    return myOriginal.getAspect();
  }

  @NotNull
  public PsiInterTypeReference getInterTypeReference() {
    //noinspection ConstantConditions
    return myOriginal.getInterTypeReference();
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // AspectJ visitors see this as an inter-type method; any other visitor treats it as a plain
    // light method.
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor)visitor).visitInterTypeMethod(this);
    }
    else {
      super.accept(visitor);
    }
  }
  
  @Override
  public PsiElement copy() {
    // The copy is a new wrapper over the same declaration and target class, and it is equal to
    // this one.
    return new LightInterTypeMethod(myOriginal, myContainingClass);
  }

  public PsiInterTypeMethod getDelegate() {
    return myOriginal;
  }
  
  public boolean isDelegateTo(PsiMethod method) {
    return myOriginal == method;
  }

  @Override
  public boolean equals(Object o) {
    // The containing class is ignored, so wrappers of one declaration placed into two different
    // classes compare equal and share a hash code.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    LightInterTypeMethod that = (LightInterTypeMethod) o;

    if (myOriginal != null ? !myOriginal.equals(that.myOriginal) : that.myOriginal != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myOriginal != null ? myOriginal.hashCode() : 0;
  }
}
