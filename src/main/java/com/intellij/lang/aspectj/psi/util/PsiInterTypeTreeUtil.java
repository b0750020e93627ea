package com.intellij.lang.aspectj.psi.util;

import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree utilities for inter-type declarations.
 */
public class PsiInterTypeTreeUtil {
  private PsiInterTypeTreeUtil() {
  }

  /**
   * @param declaration the intertype in which to find the target class name
   * @return the {@link PsiClass}, or 'pseudo' {@link PseudoImplLightClass} light class if the reference points to an
   *         interface
   */
  @Nullable
  public static PsiClass getContainingClass(@NotNull PsiInterTypeDeclaration declaration) {
    // An interface target is swapped for its pseudo implementation class; a null or non-interface
    // result passes through unchanged.
    PsiClass aClass = declaration.getInterTypeReference().getReferencedClass();
    if (aClass != null && aClass.isInterface()) {
      return getPseudoImplClass(aClass);
    }
    return aClass;
  }

  /**
   * Creates a cached pseudo-implementation class for the specified interface.
   *
   * @param anInterface the implemented interface
   * @return the light class, never null
   */
  @NotNull
  private static PsiClass getPseudoImplClass(@NotNull final PsiClass anInterface) {
    // One instance is cached on the interface, so repeated calls return the same light class while
    // the cached value stays valid.
    PsiClass cachedValue = CachedValuesManager.getManager(anInterface.getProject()).getCachedValue(anInterface, new CachedValueProvider<PsiClass>() {
      @Override
      public Result<PsiClass> compute() {
        return Result.create(new PseudoImplLightClass(anInterface));
      }
    });
    return cachedValue;
  }


  /**
   * Returns the name identifier of the target class
   *
   * @param declaration the inter-type declaration
   * @return the name identifier of the referenced class, or null if it is not resolved
   */
  @Nullable
  public static PsiElement getContainingClassIdentifier(@NotNull PsiInterTypeDeclaration declaration) {
    PsiInterTypeReference ref = declaration.getInterTypeReference();
    PsiClass refClass = ref.getReferencedClass();
    return refClass != null ? refClass.getNameIdentifier() : null;
  }

  @NotNull
  public static <T extends PsiElement> List<T> getChildrenOfType(@NotNull PsiElement element, @NotNull Class<T> aClass) {
    List<T> result = new LinkedList<T>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) {
        @SuppressWarnings({"unchecked"})
        T t = (T)child;
        result.add(t);
      }
    }
    return result;
  }

  /**
   * Determines whether the element is in an injected file inside an intertype
   *
   * @param element the element
   * @return true if the element is an injection of an intertype
   */
  public static boolean isInjectionInsideInterType(@NotNull PsiElement element) {
    // An injected element is recognised by a local use scope consisting of exactly one file that
    // is an injected fragment. Anything else returns false.
    SearchScope useScope = element.getUseScope();
    if (useScope instanceof LocalSearchScope) {
      PsiElement[] elements = ((LocalSearchScope)useScope).getScope();
      if (elements.length == 1 && elements[0] instanceof PsiFile) {
        InjectedLanguageManager injectionManager = InjectedLanguageManager.getInstance(element.getProject());
        if (injectionManager.isInjectedFragment((PsiFile)elements[0])) {
          PsiLanguageInjectionHost host = injectionManager.getInjectionHost(element);
          // True only when the injection host lies somewhere inside an inter-type declaration.
          return PsiTreeUtil.getParentOfType(host, PsiInterTypeDeclaration.class) != null;
        }
      }
    }
    return false;
  }
}
