/*
 * Injects the EL language into Java string literals that contain "#{...}", but only inside classes
 * annotated with either bean annotation listed in myAnnotations, and only when the class's module
 * has a JSF facet. getLanguagesToInject rejects literals without a '#' before it does any lookups.
 * It then finds the enclosing class from the original element, checks the module and the
 * annotations, and registers one EL injection for each range returned by ELResolveUtil.
 * elementsToInjectIn limits the hosts to literal expressions.
 */
package com.intellij.jsf.el;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.hash.HashSet;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class AnnotatedManagedBeanELClassInjector implements MultiHostInjector {
  /**
   * Fully qualified annotation names, filled once in the static block and passed to
   * AnnotationUtil.isAnnotated.
   */
  private static Set<String> myAnnotations = new HashSet<String>();
  static {
    myAnnotations.add("javax.faces.bean.ManagedBean");
    myAnnotations.add("javax.faces.bean.ManagedProperty");
  }

  public void getLanguagesToInject(@NotNull final MultiHostRegistrar registrar, @NotNull PsiElement host) {
    // A literal with no '#' cannot hold "#{", so it is dropped before any tree or module lookup.
    if (!host.textContains('#')) {
      return;
    }

    // During completion the host may sit in a copied file, so the class and module are looked up
    // from the original element.
    final PsiElement originalElement = CompletionUtil.getOriginalElement(host);

    final PsiClass psiClass = PsiTreeUtil.getParentOfType(originalElement, PsiClass.class);
    if (psiClass == null) {
      return;
    }
    final Module module = ModuleUtil.findModuleForPsiElement(psiClass);
    // A literal outside any module gets no injection.
    if (module != null && JsfCommonUtils.isJsfFacetDefined(module) && AnnotationUtil.isAnnotated(psiClass, myAnnotations)) {
      final List<TextRange> ELTextRanges = ELResolveUtil.getELTextRanges(host, "#{", "}");
      // Each range gets its own startInjecting/doneInjecting pair, so "#{a} and #{b}" becomes two
      // separate EL fragments. The cast relies on the hosts being literal expressions.
      for (final TextRange range : ELTextRanges) {
        registrar.startInjecting(ELLanguage.INSTANCE)
          .addPlace(null, null, (PsiLanguageInjectionHost)host, range)
          .doneInjecting();
      }
    }
  }

  @NotNull
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return Arrays.asList(PsiLiteralExpression.class);
  }

}
