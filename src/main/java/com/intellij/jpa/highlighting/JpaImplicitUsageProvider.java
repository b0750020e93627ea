/*
 * Tells the IDE's unused-code analysis which JPA-related elements count as used even without
 * explicit references. For methods, isImplicitUsage accepts setters with an injection annotation,
 * lifecycle callback methods, no-argument constructors of classes that have persistence roles, and
 * accessors of mapped properties. For parameters it accepts those of callback methods.
 * isImplicitWrite treats injection-annotated elements as written, and nothing is ever an implicit
 * read.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.util.PropertyUtil;

import java.util.Arrays;
import java.util.List;

public class JpaImplicitUsageProvider implements ImplicitUsageProvider {

  /**
   * Persistence context and persistence unit injection annotations.
   */
  private final static List<String> INJECTION_ANNOS = Arrays.asList("javax.persistence.PersistenceContext", "javax.persistence.PersistenceUnit");
  /**
   * The JPA entity lifecycle callback annotations.
   */
  private final static List<String> LISTENER_ANNOS = Arrays.asList("javax.persistence.PostLoad", "javax.persistence.PostPersist", "javax.persistence.PostRemove", "javax.persistence.PostUpdate", "javax.persistence.PrePersist", "javax.persistence.PreRemove", "javax.persistence.PreUpdate");


  public boolean isImplicitUsage(final PsiElement element) {
    if (element instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)element;
      if (PropertyUtil.isSimplePropertySetter(method) && isAnnotated(element, INJECTION_ANNOS)) {
        return true;
      }

      // check listener
      if (isAnnotated(method, LISTENER_ANNOS)) {
        return true;
      }

      if (method.isConstructor()) {
        // Only a no-argument constructor counts, and only if the containing class has at least one
        // merged persistence role.
        if (method.getParameterList().getParametersCount() == 0 && PersistenceRoleHolder.getInstance(element.getProject()).getMergedRoles(method.getContainingClass()).length > 0) {
          return true;
        }
      } else if (PropertyUtil.isSimplePropertyAccessor(method)) {
        // is mapped property
        final PsiMethod getter = PropertyUtil.isSimplePropertySetter(method)? PropertyUtil.findPropertyGetter(method.getContainingClass(), PropertyUtil.getPropertyName(method), false, true) : method;
        return !PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(getter).isEmpty();
      }
    } else if (element instanceof PsiParameter) {
      final PsiElement scope = ((PsiParameter)element).getDeclarationScope();
      // A parameter counts only if it is declared by a method that carries a lifecycle callback
      // annotation.
      return scope instanceof PsiMethod && isAnnotated(scope, LISTENER_ANNOS);
    }
    return false;
  }

  public boolean isImplicitRead(final PsiElement element) {
    return false;
  }

  public boolean isImplicitWrite(final PsiElement element) {
    // Injection-annotated elements count as written, even though no code assigns them.
    return isAnnotated(element, INJECTION_ANNOS);
  }

  private static boolean isAnnotated(PsiElement owner, List<String> annos) {
    // Elements that are not modifier-list owners have no annotations, so they always yield false.
    return owner instanceof PsiModifierListOwner && AnnotationUtil.isAnnotated((PsiModifierListOwner)owner, annos);
  }
}
