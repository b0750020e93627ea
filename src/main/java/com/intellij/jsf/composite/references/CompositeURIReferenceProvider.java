/*
 * Splits a composite namespace URI into references. The library-name part after the composite
 * prefix becomes resources-library references, and the fixed composite namespace part becomes one
 * URL reference. ELEMENT_FILTER decides which attribute values this provider handles.
 */
package com.intellij.jsf.composite.references;

import com.intellij.jsf.references.JsfResourcesLibraryReferenceSet;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.URLReference;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * URI references for composite components. URI format must be in form: http://java.sun.com/jsf/composite/<library_name>
 * where <library_name> is a resources library name.
 */
public class CompositeURIReferenceProvider extends PsiReferenceProvider {
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    String text = element.getText();

    // Relies on ELEMENT_FILTER having checked the prefix, so substring below has text to cut.
    String s = StringUtil.stripQuotesAroundValue(text);
    int offset = "http://java.sun.com/jsf/composite/".length();
    JsfResourcesLibraryReferenceSet resourcesLibraryReferenceSet = new JsfResourcesLibraryReferenceSet(element, s.substring(offset),
            '/', offset + 1);
    PsiReference[] references = resourcesLibraryReferenceSet.getPsiReferences();
    // The URL reference is appended after all library references.
    return ArrayUtil.append(references, getCompositeNamespaceURIReference(element));
  }

  /**
   * Creates reference to http://java.sun.com/jsf/composite part of URI.
   */
  private static URLReference getCompositeNamespaceURIReference(PsiElement element) {
        // The range starts at 1 to skip the opening quote and spans the 33 characters of the
        // composite namespace without its trailing slash.
        return new URLReference(element, TextRange.from(1, "http://java.sun.com/jsf/composite".length()), false);
    }

  /**
   * Accepts only a namespace declaration whose value starts with the prefix including the trailing
   * slash, so the bare composite namespace with no library name is not handled here.
   */
  public static final ElementFilter ELEMENT_FILTER = new ElementFilter() {
    public boolean isAcceptable(Object element, PsiElement context) {
      PsiElement parent = context.getParent();
      if (parent instanceof XmlAttribute) {
        XmlAttribute attribute = (XmlAttribute) parent;
        String value = attribute.getValue();
        return attribute.isNamespaceDeclaration() && value != null && value.startsWith("http://java.sun.com/jsf/composite/");
      }
      return false;
    }

    public boolean isClassAcceptable(Class hintClass) {
      return true;
    }
  };

}
