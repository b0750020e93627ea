/*
 * Validates that an XML value is a double literal. Each XML element receives one reference. That
 * reference resolves to the element itself when its text parses, and stays unresolved otherwise,
 * so the IDE reports it with a formatted error message. It offers no completion variants.
 */
package com.intellij.jsf.references.libraries.providers;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class DoubleReferenceProvider extends PsiReferenceProvider {
  public static final String NAME = "double";

  private static DoubleReferenceProvider myInstance = null;
  /**
   * Creates one shared instance on the first call and returns that same instance afterwards.
   */
  public static DoubleReferenceProvider getInstance() {
    if (myInstance == null) {
      myInstance = new DoubleReferenceProvider();
    }
    return myInstance;
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Non-XML elements get no references at all.
    if (element instanceof XmlElement) {
      return new PsiReference[]{new DoublePsiReference((XmlElement)element)};
    }
    return PsiReference.EMPTY_ARRAY;
  }

  private static class DoublePsiReference extends PsiReferenceBase<XmlElement> implements EmptyResolveMessageProvider {
    public DoublePsiReference(XmlElement element) {
      super(element);
    }

    /**
     * Double.valueOf accepts forms such as "2.5", "1e3", " 7 " (it trims the whitespace) and
     * "NaN", so all of these resolve. Text such as "2,5" throws, which gives null. Blank text is
     * not parsed at all and also gives null.
     */
    public PsiElement resolve() {
      final String val = getValue();
      if (!StringUtil.isEmptyOrSpaces(val)) {
        try {
          Double.valueOf(val);
          // Returning the element itself marks the reference as resolved; no separate declaration
          // target exists.
          return getElement();
        } catch (NumberFormatException e) {
          return null;
        }
      }
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      return EMPTY_ARRAY;
    }

    public String getUnresolvedMessagePattern() {
      // Fills the message with the offending text and the name "java.lang.Double".
      return FacesBundle.message("value.format.exception.for.class", getValue(), Double.class.getName());
    }
  }
}
