/*
 * Tells usage analysis which EJB-managed members count as used although no code refers to them.
 * Setters with an injection annotation and methods with an interceptor annotation count as used,
 * and so do parameters of interceptor-annotated methods. Any modifier-list owner with an injection
 * annotation counts as implicitly written, and nothing is ever reported as implicitly read.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.util.PropertyUtil;

import java.util.Arrays;
import java.util.List;

public class EjbImplicitUsageProvider implements ImplicitUsageProvider {
  private static final List<String> INJECTION_ANNOS = Arrays.asList(
    "javax.annotation.Resource",
    "javax.ejb.EJB",
    "javax.xml.ws.WebServiceRef"
  );

  private static final List<String> INTERCEPTOR_ANNOS = Arrays.asList(
    "javax.interceptor.AroundInvoke",
    "javax.ejb.PostActivate",
    "javax.annotation.PostConstruct",
    "javax.annotation.PreDestroy",
    "javax.ejb.PrePassivate"
  );

  public boolean isImplicitRead(PsiElement element) {
    return false;
  }

  public boolean isImplicitUsage(PsiElement element) {
    if (element instanceof PsiMethod) {
      // Because && binds tighter than ||, an interceptor annotation is enough on its own, while an
      // injection annotation counts only on a simple property setter.
      return PropertyUtil.isSimplePropertySetter((PsiMethod)element) && isAnnotated(element, INJECTION_ANNOS) ||
             isAnnotated(element, INTERCEPTOR_ANNOS);
    }
    else if (element instanceof PsiParameter) {
      final PsiElement scope = ((PsiParameter)element).getDeclarationScope();
      // A parameter counts as used through its method's interceptor annotation, not its own;
      // parameters whose declaration scope is not a method give false.
      return scope instanceof PsiMethod && isAnnotated(scope, INTERCEPTOR_ANNOS);
    }
    return false;
  }

  private static boolean isAnnotated(PsiElement element, final List<String> annos) {
    // Elements that are not modifier-list owners never count as annotated, so callers may pass any
    // PsiElement.
    return element instanceof PsiModifierListOwner &&
           AnnotationUtil.isAnnotated((PsiModifierListOwner)element, annos);
  }

  public boolean isImplicitWrite(PsiElement element) {
    // Unlike isImplicitUsage, no setter shape is required: a field or any other owner carrying an
    // injection annotation counts as written.
    return isAnnotated(element, INJECTION_ANNOS);
  }
}
