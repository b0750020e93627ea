/*
 * Converts a faces config value to and from a PathReference and supplies its PSI references, both
 * through PathReferenceManager. fromString resolves the text in the context's module, toString
 * gives back the reference's path, and the DOM createReferences delegates to the PSI variant.
 */
package com.intellij.jsf.converters.model;

import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

/**
 * A faces config value naming a web path (a view id): its value is the path reference, its
 * references those of the path.
 */
public abstract class FacesPathReferenceConverter extends Converter<PathReference> implements CustomReferenceConverter<PathReference> {
  public PathReference fromString(String s, ConvertContext context) {
    // A missing value, or no XML element to anchor the reference to, gives null instead of a
    // reference.
    if (s == null || context.getReferenceXmlElement() == null) return null;
    return PathReferenceManager.getInstance().getPathReference(s, context.getModule(), context.getReferenceXmlElement());
  }

  public String toString(PathReference reference, ConvertContext context) {
    return reference == null ? null : reference.getPath();
  }

  public PsiReference[] createReferences(GenericDomValue<PathReference> value, PsiElement element, ConvertContext context) {
    // The DOM value is ignored: references come from the PSI element, requested as non-soft
    // references.
    return createReferences(element, false);
  }

  public PsiReference[] createReferences(PsiElement psiElement, boolean soft) {
    return PathReferenceManager.getInstance().createReferences(psiElement, soft);
  }
}
