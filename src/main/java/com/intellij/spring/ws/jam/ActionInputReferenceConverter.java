package com.intellij.spring.ws.jam;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jam.JamSimpleReferenceConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.psi.PsiElement;
import com.intellij.spring.ws.util.SpringWebServicesUtil;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The input action of a WS-Addressing annotation refers to the input action declared in the module's WSDL files.
 */
public class ActionInputReferenceConverter extends JamSimpleReferenceConverter<String> {

  public String fromString(@Nullable String s, JamStringAttributeElement<String> context) {
    return s;
  }

  protected Map<String, PsiElement> collectActions(Module module) {
    return SpringWebServicesUtil.collectWebServiceAddressingInputActions(module);
  }

  private Map<String, PsiElement> getActions(JamStringAttributeElement<String> context) {
    final PsiElement element = context.getPsiElement();
    final Module module = element == null ? null : ModuleUtil.findModuleForPsiElement(element);
    return module == null ? Collections.<String, PsiElement>emptyMap() : collectActions(module);
  }

  public com.intellij.jam.JamSimpleReference<String> createReference(final JamStringAttributeElement<String> context) {
    return new com.intellij.jam.JamSimpleReference<String>(context) {
      public PsiElement resolve() {
        final String value = context.getStringValue();
        return value == null ? null : getActions(context).get(value);
      }
    };
  }

  public LookupElement[] getLookupVariants(JamStringAttributeElement<String> context) {
    final Map<String, PsiElement> actions = getActions(context);
    final LookupElement[] result = new LookupElement[actions.size()];
    int i = 0;
    for (String action : actions.keySet()) {
      result[i++] = LookupElementBuilder.create(action);
    }
    return result;
  }
}
