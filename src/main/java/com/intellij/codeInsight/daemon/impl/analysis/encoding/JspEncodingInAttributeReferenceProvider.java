/*
 * Supplies encoding references for the value of a JSP attribute. A pageEncoding value becomes one
 * reference over the whole value, a contentType value is handed to the inherited content-attribute
 * parser, and any other attribute yields none. The context-taking entry point only delegates to
 * the static overload, so both give the same result.
 */
package com.intellij.codeInsight.daemon.impl.analysis.encoding;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class JspEncodingInAttributeReferenceProvider extends XmlEncodingReferenceProvider {
  private static final Logger LOG =
    Logger.getInstance("#com.intellij.codeInsight.daemon.impl.analysis.encoding.XmlEncodingReferenceProvider");

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
    final PsiReference[] references = getReferencesByElement(element);

    return references;
  }

  public static PsiReference[] getReferencesByElement(@NotNull final PsiElement element) {
    // Callers must pass an attribute value, since the cast below depends on it.
    LOG.assertTrue(element instanceof XmlAttributeValue);
    final XmlAttributeValue value = (XmlAttributeValue)element;
    final PsiElement parent = value.getParent();

    if (parent instanceof XmlAttribute) {
      final XmlAttribute attribute = (XmlAttribute)parent;
      final String name = attribute.getLocalName();

      // Names are compared by local name and with case, so a prefixed attribute still matches but
      // PageEncoding does not.
      if (name.equals("pageEncoding")) {
        return new PsiReference[] { new XmlEncodingReference(value, value.getValue(), xmlAttributeValueRange(value), 1) };
      }
      else if (name.equals("contentType")) {
        return extractFromContentAttribute(value);
      }
    }
    return PsiReference.EMPTY_ARRAY;
  }
}
