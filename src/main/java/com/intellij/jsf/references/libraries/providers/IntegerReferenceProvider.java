/*
 * Validates that an XML value is an integer literal. Each XML element gets one reference that
 * resolves to itself when its text decodes as an int, and stays unresolved otherwise, so the IDE
 * shows a formatted error. It offers no completion variants.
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

public class IntegerReferenceProvider extends PsiReferenceProvider {
  public static final String NAME = "integer";

  private static IntegerReferenceProvider myInstance = null;
  /**
   * Instantiates the shared provider on the first call and then keeps returning it.
   */
  public static IntegerReferenceProvider getInstance() {
    if (myInstance == null) {
      myInstance = new IntegerReferenceProvider();
    }
    return myInstance;
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Elements that are not XML get an empty array.
    if (element instanceof XmlElement) {
      return new PsiReference[]{new IntegerPsiReference((XmlElement)element)};
    }
    return PsiReference.EMPTY_ARRAY;
  }

  private static class IntegerPsiReference extends PsiReferenceBase<XmlElement> implements EmptyResolveMessageProvider {
    public IntegerPsiReference(XmlElement element) {
      super(element);
    }

    /**
     * Integer.decode accepts signs and radix prefixes. For example, "0x1F" and "#1F" both give 31,
     * and "010" is octal 8. It does not trim whitespace, so " 5" fails, and "2147483648" overflows
     * int and fails too. Each failure returns null.
     */
    public PsiElement resolve() {
      final String val = getValue();
      if (!StringUtil.isEmptyOrSpaces(val)) {
        try {
          Integer.decode(val);
          return getElement();
        } catch (NumberFormatException e) {
          return null;
        }
      }
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      // No completion variants are offered.
      return EMPTY_ARRAY;
    }

    public String getUnresolvedMessagePattern() {
      // Reports the offending text together with "java.lang.Integer".
      return FacesBundle.message("value.format.exception.for.class", getValue(), Integer.class.getName());
    }
  }
}
