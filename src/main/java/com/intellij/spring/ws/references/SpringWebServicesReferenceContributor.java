/*
 * Adds navigation and completion for SOAP action strings. A string literal passed to
 * SoapMessage.setSoapAction gets a reference whose targets come from the web service addressing
 * input actions collected for the literal's module. The contributor registers one provider under a
 * pattern, and the provider creates a single reference per literal. That reference recomputes the
 * action map from SpringWebServicesUtil on each resolve or completion request.
 */
package com.intellij.spring.ws.references;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.PsiMethodCallFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringWebServicesReferenceContributor extends PsiReferenceContributor {
  private static String SOAP_MESSAGE_CLASS = "org.springframework.ws.soap.SoapMessage";
  private static String SOAP_ACTION_SETTER = "setSoapAction";

  @Override
  public void registerReferenceProviders(PsiReferenceRegistrar registrar) {
    // The filter climbs two parents from the literal, past the argument list to the call, and
    // accepts it when that call is setSoapAction on SoapMessage; for example, the literal in
    // msg.setSoapAction("ping") matches.
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().and(
        new FilterPattern(new ParentElementFilter(
            new PsiMethodCallFilter(SOAP_MESSAGE_CLASS, new String[]{SOAP_ACTION_SETTER}),
            2))
    ), new SoapActionReferenceProvider());
  }

  private class SoapActionReferenceProvider extends PsiReferenceProvider {

    @NotNull
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      // The reference is soft (true), so a literal with no matching action is not reported as an
      // unresolved error.
      return new PsiReference[]{new PsiReferenceBase<PsiElement>(element, true) {

        @Override
        public PsiElement resolve() {
          final Module module = ModuleUtil.findModuleForPsiElement(getElement());
          if (module != null) {
            // The map is keyed by action string; the literal's value without quotes picks the
            // target, and an unknown action yields null.
            return SpringWebServicesUtil.collectWebServiceAddressingInputActions(module).get(getValue());
          }
          return null;
        }

        @NotNull
        public Object[] getVariants() {
          final Module module = ModuleUtil.findModuleForPsiElement(getElement());
          if (module != null) {
            Set<String> actionSet = SpringWebServicesUtil.collectWebServiceAddressingInputActions(module).keySet();
            return ArrayUtil.toObjectArray(actionSet);
          }
          return PsiReference.EMPTY_ARRAY;
        }
      }};
    }
  }
}
