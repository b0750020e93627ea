/*
 * Helpers that read the EJB descriptor model. findMethods turns a query's method name and
 * parameter list into the matching methods of an entity bean. It searches the bean's home, local
 * home and bean classes and filters overloads through paramsMatch.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.QueryMethod;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EjbXmlImplUtil {
  private EjbXmlImplUtil() {
  }

  /**
   * The assembly descriptor of the EJB jar, or null when the descriptor has none.
   */
  @Nullable
  public static AssemblyDescriptor getAssemblyDescriptor(EjbJar ejbJar) {
    final AssemblyDescriptor descriptor = ejbJar.getAssemblyDescriptor();
    // Both a null and a non-existent element become null, so callers test only for null.
    return descriptor == null || !descriptor.exists() ? null : descriptor;
  }

  /**
   * The methods a query stands for: finders in the home interfaces and select methods in the bean class, with the query's name
   * and parameter types (when the query lists them).
   */
  public static PsiMethod[] findMethods(EntityBean bean, QueryMethod queryMethod) {
    final String name = queryMethod.getMethodName().getStringValue();
    // A query with no method name matches nothing.
    if (name == null) return PsiMethod.EMPTY_ARRAY;
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    // Classes are searched in the order home, local home, bean class, and the result keeps that
    // order; an unset or unresolved class value is skipped.
    for (GenericDomValue<PsiClass> value : new GenericDomValue[]{bean.getHome(), bean.getLocalHome(), bean.getEjbClass()}) {
      final PsiClass psiClass = value.getValue();
      if (psiClass == null) continue;
      // The true flag also takes inherited methods; paramsMatch then filters every overload with
      // that name.
      for (PsiMethod method : psiClass.findMethodsByName(name, true)) {
        if (paramsMatch(queryMethod.getMethodParams(), method)) result.add(method);
      }
    }
    return result.toArray(new PsiMethod[result.size()]);
  }

  private static boolean paramsMatch(@Nullable MethodParams methodParams, PsiMethod method) {
    // Without a method-params element any overload matches; a present but empty one matches only
    // no-argument methods, through the size check.
    if (methodParams == null || !methodParams.exists()) return true;
    final List<GenericDomValue<PsiType>> params = methodParams.getMethodParams();
    final PsiParameter[] parameters = method.getParameterList().getParameters();
    if (params.size() != parameters.length) return false;
    for (int i = 0; i < parameters.length; i++) {
      final String text = params.get(i).getStringValue();
      // Types compare by canonical text after trimming: "java.lang.String" matches a String
      // parameter, but "String" does not, and an entry with no text fails.
      if (text == null || !text.trim().equals(parameters[i].getType().getCanonicalText())) return false;
    }
    return true;
  }
}
