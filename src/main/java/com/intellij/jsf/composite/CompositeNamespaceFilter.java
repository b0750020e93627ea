/*
 * Element filter that accepts only XML tags whose namespace is the composite prefix followed by a
 * library name. isClassAcceptable lets any XmlTag class through as a hint before the per-element
 * check.
 */
package com.intellij.jsf.composite;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlTag;

/**
 * Accepts tags of a composite component library namespace
 * (http://java.sun.com/jsf/composite/LIBRARY).
 */
public class CompositeNamespaceFilter implements ElementFilter {
  public static final String COMPOSITE_NAMESPACE_PREFIX = "http://java.sun.com/jsf/composite/";

  public boolean isAcceptable(Object element, PsiElement context) {
    if (!(element instanceof XmlTag)) return false;
    final String namespace = ((XmlTag)element).getNamespace();
    // The length test rejects the bare prefix with nothing after it, while the prefix followed by
    // "mylib" passes; a tag with no namespace fails the null test.
    return namespace != null && namespace.startsWith(COMPOSITE_NAMESPACE_PREFIX) && namespace.length() > COMPOSITE_NAMESPACE_PREFIX.length();
  }

  public boolean isClassAcceptable(Class hintClass) {
    return XmlTag.class.isAssignableFrom(hintClass);
  }
}
