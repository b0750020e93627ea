package com.intellij.lang.aspectj.psi.util;

import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReferenceParameterList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.light.LightField;
import com.intellij.psi.impl.light.LightMethod;
import com.intellij.psi.impl.light.LightTypeParameter;
import com.intellij.psi.impl.source.JavaDummyHolder;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves intertype declarations references
 */
public class InterTypeResolveUtil {
  private InterTypeResolveUtil() {
  }

  /**
   * Processes the types which can be referenced inside an intertype declaration
   *
   * @param processor the processor
   * @param state     the resolve state
   */
  public static boolean processDeclarationsInInterType(PsiInterTypeDeclaration element, PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // A declaration parented by a JavaDummyHolder skips the aspect lookup; otherwise the enclosing
    // aspect's declarations come first, and a false result stops resolution.
    if (!(element.getParent() instanceof JavaDummyHolder)) {
      PsiElement aspect = element.getAspect();
      if (!aspect.processDeclarations(processor, state, lastParent, place)) return false;
    }

    ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
    // A missing class hint means the processor accepts every kind, so the target's type parameters
    // are offered too.
    if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.CLASS)) {
      PsiInterTypeReference reference = element.getInterTypeReference();
      PsiClass target = reference.getReferencedClass();
      if (target != null) {
        // if intertype class is generic
        NameHint nameHint = processor.getHint(NameHint.KEY);
        // A name used as a type argument in the reference is mapped by position to the target's
        // own parameter. For Box<X> on class Box<T>, X is at index 0 and resolves to T under the
        // name X.
        if (nameHint != null) {
          String name = nameHint.getName(state);
          Pair<Integer, PsiTypeElement> result = findTypeReferenceByName(reference, name);
          if (result != null && !resolveToClassTypeParameter(target, result.first, processor, state, name)) return false;
        }
        PsiTypeParameterList typeParams = target.getTypeParameterList();
        // The target's type parameters get a fresh state rather than the caller's.
        if (typeParams != null && !typeParams.processDeclarations(processor, ResolveState.initial(), lastParent, place)) return false;
      }
    }
    // Unlike the check above, the file is searched only when a class hint is present and allows
    // classes; with no hint it is skipped.
    if (classHint != null && classHint.shouldProcess(ElementClassHint.DeclarationKind.CLASS)) {
      return element.getContainingFile().processDeclarations(processor, state, lastParent, place);
    }
    return true;
  }

  /**
   * Finds the {@link PsiTypeElement} in the reference if it refers to the type parameter
   */
  @Nullable
  public static Pair<Integer, PsiTypeElement> findTypeReferenceByName(PsiInterTypeReference ref, String parameterName) {
    PsiReferenceParameterList parameterList = ref.getReferenceElement().getParameterList();
    if (parameterList != null) {
      PsiTypeElement[] typeParameterElements = parameterList.getTypeParameterElements();
      for (int i = 0; i < typeParameterElements.length; i++) {
        PsiTypeElement typeRef = typeParameterElements[i];
        if (typeRef.getText().equals(parameterName)) {
          return Pair.create(i, typeRef);
        }
      }
    }
    return null;
  }

  /**
   * Resolves the type parameter from its index to the original class declaration
   *
   * @param target    the referenced class
   * @param idx       the index of the type parameter in the intertype reference
   * @param processor the processor
   * @param state     the resolve state
   * @param name      the name of the type parameter
   */
  public static boolean resolveToClassTypeParameter(PsiClass target, int idx, PsiScopeProcessor processor, ResolveState state, String name) {
    PsiTypeParameter[] classParams = target.getTypeParameters();
    // An index beyond the class's declared parameters (more arguments than the class declares) is
    // ignored, and true lets processing continue.
    if (idx < classParams.length) {
      return processor.execute(new TypeParameterReference(classParams[idx], name), state);
    }
    return true;
  }

  /**
   * The parsed method is wrapped so that its containing class is the given context; malformed text
   * makes the factory throw.
   */
  public static PsiMethod createArtificialMethod(String methodText, PsiClass context) {
    PsiElementFactory factory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
    PsiMethod method = factory.createMethodFromText(methodText, context);
    return new LightMethod(context.getManager(), method, context);
  }

  public static PsiField createArtificialField(String fieldText, PsiClass context) {
    PsiElementFactory factory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
    PsiField field = factory.createFieldFromText(fieldText, context);
    return new LightField(context.getManager(), field, context);
  }

  /**
   * A type parameter that delegates to the original class type parameter, but with a different name.
   */
  public static class TypeParameterReference extends LightTypeParameter {
    private final String myName;

    public TypeParameterReference(PsiTypeParameter delegate, String name) {
      super(delegate);
      myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      return this;
    }

    @Override
    @NotNull
    public PsiElement copy() {
      // Copies keep the alias rather than falling back to the delegate's name.
      return new TypeParameterReference(getDelegate(), myName);
    }
  }
}
