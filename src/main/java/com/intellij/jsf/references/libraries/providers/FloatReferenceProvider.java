/*
 * Validates that an XML value is a float literal. Each XML element gets a single reference that
 * resolves to the element itself when its text parses as a float, and is left unresolved
 * otherwise, which triggers an error message. No completion variants are offered.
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

public class FloatReferenceProvider extends PsiReferenceProvider {
  public static final String NAME = "float";

  private static FloatReferenceProvider myInstance = null;
  /**
   * Creates the shared instance lazily on the first call. Later calls return the same object.
   */
  public static FloatReferenceProvider getInstance() {
    if (myInstance == null) {
      myInstance = new FloatReferenceProvider();
    }
    return myInstance;
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Only XML elements get a reference; any other element yields an empty array.
    if (element instanceof XmlElement) {
      return new PsiReference[]{new FloatPsiReference((XmlElement)element)};
    }
    return PsiReference.EMPTY_ARRAY;
  }

  private static class FloatPsiReference extends PsiReferenceBase<XmlElement> implements EmptyResolveMessageProvider {
    public FloatPsiReference(XmlElement element) {
      super(element);
    }

    /**
     * Float.valueOf rejects text such as "abc" but does not reject large values. For example,
     * "3.4e39" parses to Infinity and so still resolves. Empty or whitespace-only text returns
     * null before any parse is attempted.
     */
    public PsiElement resolve() {
      final String val = getValue();
      if (!StringUtil.isEmptyOrSpaces(val)) {
        try {
          Float.valueOf(val);
          return getElement();
        } catch (NumberFormatException e) {
          return null;
        }
      }
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      // Returns no completion suggestions.
      return EMPTY_ARRAY;
    }

    public String getUnresolvedMessagePattern() {
      // The message names the rejected text and the class "java.lang.Float".
      return FacesBundle.message("value.format.exception.for.class", getValue(), Float.class.getName());
    }
  }

}
