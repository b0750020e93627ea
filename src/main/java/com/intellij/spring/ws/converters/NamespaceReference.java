/*
 * Reference from namespace text to the schema file registered for that namespace in the element's
 * module. The namespace-to-file map comes from SpringWebServiceJamUtil and is fetched again on
 * every resolve and completion. resolve looks up the referenced text, and getVariants offers each
 * entry of the map.
 */
package com.intellij.spring.ws.converters;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.spring.ws.util.SpringWebServiceJamUtil;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.containers.hash.HashSet;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class NamespaceReference extends PsiReferenceBase<PsiElement> {

  public NamespaceReference(@NotNull final PsiElement element) {
    super(element);
  }

  public NamespaceReference(final PsiElement wsdlElement, final TextRange textRange) {
    super(wsdlElement, textRange);
  }

  public PsiElement resolve() {
    // The text in the reference range is used as the map key, so it must match a namespace
    // exactly; no entry gives null.
    VirtualFile file = getSchemas().get(getValue());
    return file == null ? null : getElement().getManager().findFile(file);
  }

  private Map<String, VirtualFile> getSchemas() {
    // An element outside any module gets an empty map, so it resolves to nothing and offers no
    // variants.
    Module module = ModuleUtil.findModuleForPsiElement(getElement());
    if (module != null) {
      return SpringWebServiceJamUtil.getSchemas(module);
    }
    return Collections.emptyMap();
  }

  @NotNull
  public Object[] getVariants() {
    // Held in a hash set, so the completion order is not fixed.
    Set<LookupElement> variants = new HashSet<LookupElement>();

    for (Map.Entry<String, VirtualFile> entry : getSchemas().entrySet()) {
      LookupElement lookupElement = SpringWebServicesUtil.createLookupElementFor(entry.getKey(), getElement().getManager().findFile(entry.getValue()));
      variants.add(lookupElement);
    }
    return variants.toArray(new LookupElement[variants.size()]);
  }
}
