// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.AbstractMethodResolveConverter.
package com.intellij.util.xml.converters;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;
import java.util.List;

/**
 * Resolves a method name in a descriptor against the classes its parent names. Parameters in the
 * descriptor are compared with the method's parameter types by canonical text.
 */
public abstract class AbstractMethodResolveConverter<ParentType extends DomElement> {
  private final Class<ParentType> myDomMethodClass;

  protected AbstractMethodResolveConverter(Class<ParentType> domMethodClass) {
    myDomMethodClass = domMethodClass;
  }

  protected abstract Collection<PsiClass> getPsiClasses(ParentType parent, ConvertContext context);

  protected abstract AbstractMethodParams getMethodParams(ParentType parent);

  public Class<ParentType> getDomMethodClass() {
    return myDomMethodClass;
  }

  /** True when params is null (no parameters given) or lists exactly the method's parameter types. */
  public static boolean methodParamsMatchSignature(AbstractMethodParams params, PsiMethod psiMethod) {
    if (params == null) return true;
    final List<GenericDomValue<PsiType>> domParams = params.getMethodParams();
    final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
    if (domParams.size() != parameters.length) return false;
    for (int i = 0; i < parameters.length; i++) {
      final String text = domParams.get(i).getStringValue();
      if (text == null || !text.trim().equals(parameters[i].getType().getCanonicalText())) return false;
    }
    return true;
  }

  /** "name(type1, type2)", or "name()" when there are no parameters. */
  public static String getReferenceCanonicalText(String name, AbstractMethodParams params) {
    final StringBuilder sb = new StringBuilder(name == null ? "" : name).append('(');
    if (params != null) {
      boolean first = true;
      for (GenericDomValue<PsiType> param : params.getMethodParams()) {
        if (!first) sb.append(", ");
        first = false;
        final String text = param.getStringValue();
        sb.append(text == null ? "" : text.trim());
      }
    }
    return sb.append(')').toString();
  }

  /** A method can be referenced unless it is a constructor, or a final or static method of a class. */
  public static boolean methodSuits(PsiMethod psiMethod) {
    if (psiMethod.isConstructor()) return false;
    final PsiClass containingClass = psiMethod.getContainingClass();
    if (containingClass != null && containingClass.isInterface()) return true;
    return !psiMethod.hasModifierProperty(PsiModifier.FINAL) && !psiMethod.hasModifierProperty(PsiModifier.STATIC);
  }
}
