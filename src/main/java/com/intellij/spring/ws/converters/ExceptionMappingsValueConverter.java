/*
 * Converter for SoapFaultMappingExceptionResolver values: Prop entries under exceptionMappings,
 * and other values of the defaultFault property. The text is kept unchanged, and each value gets
 * exactly one SoapFaultReference. When the text contains a comma, that reference covers only the
 * part before the first comma; otherwise the reference's own default range is used.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.spring.model.SpringUtils;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExceptionMappingsValueConverter extends Converter<String> implements CustomReferenceConverter, GenericDomValueConvertersRegistry.Provider,
                                                                                  Condition<Pair<PsiType, GenericDomValue>> {
  public String fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    return s;
  }

  public String toString(@Nullable final String s, final ConvertContext context) {
    return s;
  }

  @NotNull
  public PsiReference[] createReferences(final GenericDomValue genericDomValue, final PsiElement element, final ConvertContext context) {
    TextRange textRange = getTextRange(element);
    // With no comma, the single-argument constructor is used, leaving the range to
    // SoapFaultReference.
    return new PsiReference[]{textRange == null ? new SoapFaultReference(element) : new SoapFaultReference(element, textRange)};
  }

  @Nullable
  private TextRange getTextRange(@NotNull final PsiElement element) {
    String text = ElementManipulators.getValueText(element);
    int offset = ElementManipulators.getOffsetInElement(element);
    int index = text.indexOf(",");
    if (index >= 0) {
      return new TextRange(offset, offset + index);
    }
    return null;
  }

  public Converter getConverter() {
    return this;
  }

  public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
    return this;
  }

  /**
   * Prop entries match only the exceptionMappings property, and every other value matches only
   * defaultFault, both on the same resolver class. The PsiType half of the pair is not used.
   */
  public boolean value(final Pair<PsiType, GenericDomValue> pair) {
    final GenericDomValue domValue = pair.getSecond();
    if (domValue instanceof Prop) {
      return SpringUtils.isSpecificProperty(domValue, "exceptionMappings", "org.springframework.ws.soap.server.endpoint.SoapFaultMappingExceptionResolver");
    }
    return SpringUtils.isSpecificProperty(domValue, "defaultFault", "org.springframework.ws.soap.server.endpoint.SoapFaultMappingExceptionResolver");
  }
}
