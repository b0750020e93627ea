/*
 * Resolves a reference's text, trimmed of surrounding whitespace, to a constant of the Spring-WS
 * FaultCode enum, and offers every constant name of that enum as a completion variant. Both
 * resolve and getVariants rebuild the name-to-constant map on each call by looking the enum up by
 * its qualified name in the project's full search scope, so nothing is cached between calls.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.hash.HashMap;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SoapFaultReference extends PsiReferenceBase<PsiElement> {
  public SoapFaultReference(@NotNull PsiElement element) {
    super(element);
  }

  public SoapFaultReference(PsiElement element, TextRange textRange) {
    super(element, textRange);
  }

  public PsiElement resolve() {
    return getPsiEnumConstants().get(getValue().trim());
  }

  @NotNull
  private Map<String, PsiEnumConstant> getPsiEnumConstants() {
    // Stays empty when the enum class cannot be found, so resolve then returns null and
    // getVariants returns an empty array.
    final Map<String, PsiEnumConstant> psiEnumConstants = new HashMap<String, PsiEnumConstant>();

    final Project project = getElement().getProject();
    PsiClass enumClass =
      JavaPsiFacade.getInstance(project).findClass("org.springframework.ws.soap.server.endpoint.annotation.FaultCode", GlobalSearchScope.allScope(project));

    if (enumClass != null) {
      final PsiField[] psiFields = enumClass.getAllFields();
      for (PsiField psiField : psiFields) {
        if (psiField instanceof PsiEnumConstant) {
          psiEnumConstants.put(psiField.getName(), (PsiEnumConstant)psiField);
        }
      }
    }

    return psiEnumConstants;
  }

  @NotNull
  public Object[] getVariants() {
    final Set<String> values = getPsiEnumConstants().keySet();
    return ArrayUtil.toObjectArray(values);
  }
}
