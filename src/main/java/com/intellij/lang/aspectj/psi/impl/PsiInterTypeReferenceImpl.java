/*
 * Wraps the type reference in an inter-type declaration, the part that names the class receiving
 * the new member. It finds the Java code reference inside that type element, resolves it to a
 * class and caches the result. During resolve it acts as a scope for class lookups only. It maps a
 * name used inside the reference to the referenced class's type parameter at the same position,
 * then offers the enclosing aspect and file, and stops the walk up the tree.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiInterTypeReferenceImpl extends ASTWrapperPsiElement implements PsiInterTypeReference {
  /**
   * Created lazily on first use and kept for the element's lifetime; the cached value itself
   * decides when to recompute.
   */
  private CachedValue<PsiClass> myRefCache = null;

  public PsiInterTypeReferenceImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @NotNull
  public PsiJavaCodeReferenceElement getReferenceElement() {
    final PsiTypeElement typeElement = PsiTreeUtil.getRequiredChildOfType(this, PsiTypeElement.class);
    // For array or generic types the innermost component reference is the class name itself; if
    // the type element gives none, a direct child reference is used instead.
    final PsiJavaCodeReferenceElement redeElement = typeElement.getInnermostComponentReferenceElement();
    final PsiJavaCodeReferenceElement res = redeElement != null ? redeElement : PsiTreeUtil.getRequiredChildOfType(typeElement, PsiJavaCodeReferenceElement.class);
    assert res != null : this;
    return res;
  }

  @Nullable
  public PsiClass getReferencedClass() {
    return getRefCache().getValue();
  }

  /**
   * Synchronized so concurrent readers share one cached value instead of each creating its own.
   */
  private synchronized CachedValue<PsiClass> getRefCache() {
    if (myRefCache == null) {
      myRefCache = CachedValuesManager.getManager(getProject()).createCachedValue(new CachedValueProvider<PsiClass>() {
        public Result<PsiClass> compute() {
          // The cast assumes the reference resolves only to a class or to nothing.
          final PsiClass value = (PsiClass) getReferenceElement().resolve();
          // A resolved class and the file of this reference are its dependencies. A failed resolve
          // is recomputed after any PSI modification.
          return value != null ? Result.create(value, value, getContainingFile())
                               : Result.create(value, PsiModificationTracker.MODIFICATION_COUNT);
        }}
      );
    }
    return myRefCache;
  }

  @NotNull
  public String getReferencedClassName() {
    final PsiJavaCodeReferenceElement referenceElement = getReferenceElement();
    // Only the last name segment is returned, so a qualified target yields just its short name.
    final PsiElement element = referenceElement.getReferenceNameElement();
    assert element != null : referenceElement;

    final String text = element.getText();
    assert text != null;
    return text;
  }

  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull final ResolveState state, final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    // Only lookups that may want classes are handled; every other lookup passes through unchanged.
    final ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
    if (classHint != null && classHint.shouldProcess(ElementClassHint.DeclarationKind.CLASS)) {
      final NameHint nameHint = processor.getHint(NameHint.KEY);
      if (nameHint != null) {
        final String name = nameHint.getName(state);
        // The pair holds the position of the named type argument and the type element containing
        // it. The match only counts when the place being resolved sits directly in that element.
        final Pair<Integer, PsiTypeElement> typeRef = InterTypeResolveUtil.findTypeReferenceByName(this, name);
        if (typeRef != null && typeRef.second.equals(place.getParent())) {
          final PsiClass cls = getReferencedClass();
          if (cls != null) {
            // The name is resolved to the referenced class's type parameter at the same index; a
            // false result means the processor is done.
            if (!InterTypeResolveUtil.resolveToClassTypeParameter(cls, typeRef.first, processor, state, name)) return false;
          }
        }
      }

      final PsiAspect aspect = getAspect();
      if (aspect != null && !aspect.processDeclarations(processor, state, lastParent, place)) return false;
      // The file's result is ignored, and the method returns false whatever happens. Class lookups
      // reaching this reference therefore never go on to outer scopes.
      getContainingFile().processDeclarations(processor, state, lastParent, place);
      return false;
    }
    return true;
  }

  @Nullable
  private PsiAspect getAspect() {
    // The grandparent is checked because the reference sits inside the inter-type declaration,
    // which in turn sits in the aspect; null is returned for any other tree shape.
    final PsiElement parent = getParent();
    if (parent != null) {
      final PsiElement parent1 = parent.getParent();
      if (parent1 instanceof PsiAspect) return (PsiAspect) parent1;
    }
    return null;
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor) visitor).visitInterTypeReference(this);
    } else {
      super.accept(visitor);
    }
  }

  public String toString() {
    return "PsiInterTypeReference:" + getText().trim();
  }
}
