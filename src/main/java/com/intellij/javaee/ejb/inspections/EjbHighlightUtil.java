/*
 * Shared rule checks for EJB inspections on classes, methods and fields. A check compares a PSI
 * element with the expected shape and, on a mismatch, registers one problem in the given holder
 * with a message from EjbHighlightingMessages. The problem is anchored through getAnchor on the
 * element's name where it has one. Most checks return nothing, so callers learn of failures only
 * through the holder.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks of bean classes and methods shared by the EJB inspections; each registers a problem when the rule is broken.
 */
public class EjbHighlightUtil {
  private EjbHighlightUtil() {
  }

  /**
   * The class, when it is available where the element is; otherwise a problem is registered and null returned.
   */
  @Nullable
  public static PsiClass checkClassAvailable(ProblemsHolder holder, @NotNull PsiElement element, String className) {
    // Resolves the name within the element's resolve scope. A class outside what that scope
    // reaches counts as missing even if it exists elsewhere in the project.
    final PsiClass psiClass = JavaPsiFacade.getInstance(element.getProject()).findClass(className, element.getResolveScope());
    if (psiClass == null) {
      holder.registerProblem(getAnchor(element), EjbHighlightingMessages.message("class.not.found", className));
    }
    return psiClass;
  }

  /**
   * Plain inheritance test that never uses the holder and registers nothing. It returns false when
   * the class is null.
   */
  public static boolean isInheritor(ProblemsHolder holder, @Nullable PsiClass aClass, String baseClassName) {
    return aClass != null && InheritanceUtil.isInheritor(aClass, baseClassName);
  }

  public static void checkClassExtends(ProblemsHolder holder, @NotNull PsiClass aClass, String baseClassName, boolean shouldExtend) {
    // Returns early when the actual relation matches the expected one, so one comparison covers
    // both the must-extend and must-not-extend cases. The interface and modifier checks below
    // follow the same pattern.
    if (InheritanceUtil.isInheritor(aClass, baseClassName) == shouldExtend) return;
    holder.registerProblem(getAnchor(aClass), shouldExtend
                                               ? EjbHighlightingMessages.message("class.should.extend", aClass.getName(), baseClassName)
                                               : EjbHighlightingMessages.message("class.should.not.extend", aClass.getName(), baseClassName));
  }

  public static void checkClassIsInterface(ProblemsHolder holder, @NotNull PsiClass aClass, boolean shouldBeInterface) {
    if (aClass.isInterface() == shouldBeInterface) return;
    holder.registerProblem(getAnchor(aClass), shouldBeInterface
                                               ? EjbHighlightingMessages.message("class.should.be.interface", aClass.getName())
                                               : EjbHighlightingMessages.message("class.should.not.be.interface", aClass.getName()));
  }

  public static void checkClassModifier(ProblemsHolder holder, @NotNull PsiClass aClass, String modifier, boolean shouldHave) {
    if (aClass.hasModifierProperty(modifier) == shouldHave) return;
    holder.registerProblem(getAnchor(aClass), shouldHave
                                               ? EjbHighlightingMessages.message("class.should.have.modifier", aClass.getName(), modifier)
                                               : EjbHighlightingMessages.message("class.should.not.have.modifier", aClass.getName(), modifier));
  }

  public static void checkMethodModifier(ProblemsHolder holder, @NotNull PsiMethod method, String modifier, boolean shouldHave) {
    if (method.hasModifierProperty(modifier) == shouldHave) return;
    holder.registerProblem(getAnchor(method), shouldHave
                                              ? EjbHighlightingMessages.message("method.should.have.modifier", method.getName(), modifier)
                                              : EjbHighlightingMessages.message("method.should.not.have.modifier", method.getName(), modifier));
  }

  public static void checkFieldModifier(ProblemsHolder holder, @NotNull PsiField field, String modifier, boolean shouldHave) {
    if (field.hasModifierProperty(modifier) == shouldHave) return;
    holder.registerProblem(getAnchor(field), shouldHave
                                             ? EjbHighlightingMessages.message("field.should.have.modifier", field.getName(), modifier)
                                             : EjbHighlightingMessages.message("field.should.not.have.modifier", field.getName(), modifier));
  }

  /**
   * A public constructor without parameters is needed; a class without constructors has one.
   */
  public static void checkPublicNoArgsConstructorDefined(ProblemsHolder holder, @NotNull PsiClass aClass) {
    final PsiMethod[] constructors = aClass.getConstructors();
    if (constructors.length == 0) return;
    for (PsiMethod constructor : constructors) {
      // Any one public parameterless constructor is enough; the other constructors are ignored.
      if (constructor.getParameterList().getParametersCount() == 0 && constructor.hasModifierProperty("public")) return;
    }
    holder.registerProblem(getAnchor(aClass), EjbHighlightingMessages.message("class.should.have.public.no.args.constructor", aClass.getName()));
  }

  public static void checkMethodParameters(ProblemsHolder holder, @NotNull PsiMethod method, PsiType[] types) {
    final PsiParameter[] parameters = method.getParameterList().getParameters();
    // Parameters match when the counts agree and each expected type equals the declared one. A
    // null entry in types accepts any parameter type at that position.
    boolean same = parameters.length == types.length;
    for (int i = 0; same && i < types.length; i++) {
      same = types[i] == null || types[i].equals(parameters[i].getType());
    }
    if (same) return;
    // Builds the expected signature for the message, writing "?" for the wildcard positions; e.g.
    // types {int, null} give "int, ?".
    final StringBuilder list = new StringBuilder();
    for (PsiType type : types) {
      if (list.length() > 0) list.append(", ");
      list.append(type == null ? "?" : type.getPresentableText());
    }
    holder.registerProblem(getAnchor(method), EjbHighlightingMessages.message("method.should.have.parameters", method.getName(), list.toString()));
  }

  public static void checkMethodReturns(ProblemsHolder holder, @NotNull PsiMethod method, String typeName) {
    // Wraps the single expected type so that both overloads share the array version's matching and
    // message.
    checkMethodReturns(holder, method, new Object[]{typeName});
  }

  public static void checkMethodReturns(ProblemsHolder holder, @NotNull PsiMethod method, PsiType type) {
    checkMethodReturns(holder, method, new Object[]{type});
  }

  /**
   * The method must return one of the types, given as type names (a class or any of its inheritors) or as types.
   */
  public static void checkMethodReturns(ProblemsHolder holder, @NotNull PsiMethod method, Object[] types) {
    final PsiType returnType = method.getReturnType();
    // A null return type means a constructor, which has no return type to check.
    if (returnType == null) return;
    for (Object type : types) {
      // A PsiType entry must equal the return type exactly.
      if (type instanceof PsiType && type.equals(returnType)) return;
      if (type instanceof String) {
        // A String entry passes on an exact canonical-name match, or when the return type resolves
        // to a class inheriting from the named one. For example, an entry of java.util.Collection
        // accepts a method returning java.util.ArrayList.
        if (type.equals(returnType.getCanonicalText())) return;
        final PsiClass psiClass = returnType instanceof PsiClassType ? ((PsiClassType)returnType).resolve() : null;
        if (psiClass != null && InheritanceUtil.isInheritor(psiClass, (String)type)) return;
      }
    }
    // Prefers the return type element as the anchor so the highlight lands on the type, and falls
    // back to the method name.
    final PsiElement anchor = method.getReturnTypeElement() != null ? method.getReturnTypeElement() : getAnchor(method);
    holder.registerProblem(anchor, EjbHighlightingMessages.message("method.should.return", method.getName(), getReturnTypesCommaSeparatedList(types)));
  }

  /**
   * The method must (or must not) declare the exception (or a subclass of it) in its throws list.
   */
  public static void checkMethodThrows(ProblemsHolder holder, @NotNull PsiMethod method, String exceptionName, boolean shouldThrow) {
    boolean throwsIt = false;
    for (PsiClassType type : method.getThrowsList().getReferencedTypes()) {
      final PsiClass psiClass = type.resolve();
      // An exact canonical or qualified-name match always counts as throwing. A subclass of the
      // exception counts only when checking that it must not be thrown. For example, declaring
      // FileNotFoundException fails a must-throw IOException check but trips a must-not-throw one.
      if (exceptionName.equals(type.getCanonicalText()) || psiClass != null && InheritanceUtil.isInheritor(psiClass, exceptionName) && !shouldThrow ||
          psiClass != null && exceptionName.equals(psiClass.getQualifiedName())) {
        throwsIt = true;
        break;
      }
    }
    if (throwsIt == shouldThrow) return;
    holder.registerProblem(getAnchor(method), shouldThrow
                                              ? EjbHighlightingMessages.message("method.should.throw", method.getName(), exceptionName)
                                              : EjbHighlightingMessages.message("method.should.not.throw", method.getName(), exceptionName));
  }

  /**
   * A CMR getter takes nothing and returns a value; a CMR setter takes one value and returns nothing.
   */
  public static void checkCmrAccessorSignature(ProblemsHolder holder, @NotNull PsiMethod method, @NotNull EjbMethodRole role) {
    // Both the declaration and the implementation getter roles count as getters. Every other role
    // is checked as a setter.
    final boolean getter = role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL ||
                           role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL;
    final int count = method.getParameterList().getParametersCount();
    final boolean isVoid = PsiType.VOID.equals(method.getReturnType());
    // Only the parameter count and whether the result is void are compared. The parameter and
    // return types themselves are not examined.
    if (getter ? count == 0 && !isVoid : count == 1 && isVoid) return;
    holder.registerProblem(getAnchor(method), getter ? EjbHighlightingMessages.message("cmr.getter.signature.invalid", method.getName())
                                                     : EjbHighlightingMessages.message("cmr.setter.signature.invalid", method.getName()));
  }

  public static String getReturnTypesCommaSeparatedList(Object[] types) {
    final StringBuilder builder = new StringBuilder();
    for (Object type : types) {
      if (builder.length() > 0) builder.append(", ");
      // A PsiType entry uses its short presentable text, and anything else its String value; e.g.
      // {"java.util.Collection", int} gives "java.util.Collection, int".
      builder.append(type instanceof PsiType ? ((PsiType)type).getPresentableText() : String.valueOf(type));
    }
    return builder.toString();
  }

  /**
   * The part of a class declaration from its start to its name, relative to the class.
   */
  public static TextRange getClassDeclarationRange(@NotNull PsiClass aClass) {
    final PsiElement name = aClass.getNameIdentifier();
    final int start = aClass.getTextRange().getStartOffset();
    // Ends at the end of the name identifier. For a class without one, such as an anonymous class,
    // it ends at most one character past the start, so the range is never negative.
    final int end = name != null ? name.getTextRange().getEndOffset() : start + Math.min(aClass.getTextLength(), 1);
    // Shifted to start at 0 because the range is relative to the class; e.g. a class at offset 100
    // whose name ends at 120 gives 0 to 20.
    return new TextRange(0, end - start);
  }

  /**
   * Narrows a class, method or field to its name identifier so that the problem highlights only
   * the name. Any other element, or a declaration without a name identifier, is used whole.
   */
  private static PsiElement getAnchor(PsiElement element) {
    if (element instanceof PsiClass && ((PsiClass)element).getNameIdentifier() != null) return ((PsiClass)element).getNameIdentifier();
    if (element instanceof PsiMethod && ((PsiMethod)element).getNameIdentifier() != null) return ((PsiMethod)element).getNameIdentifier();
    if (element instanceof PsiField && ((PsiField)element).getNameIdentifier() != null) return ((PsiField)element).getNameIdentifier();
    return element;
  }
}
