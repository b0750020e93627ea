/*
 * Converter for Prop values of the namespaces property of
 * XPathParamAnnotationMethodEndpointAdapter. The text is kept unchanged, and each value gets a
 * single NamespaceReference that resolves it to a schema file known to the module. getConverter
 * and getCondition both return this instance, so the registry uses the same object for conversion
 * and for deciding where it applies.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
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

public class NamespacePropertyValueConverter extends Converter<String> implements CustomReferenceConverter<String>, GenericDomValueConvertersRegistry.Provider, Condition<Pair<PsiType, GenericDomValue>> {
  public String fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    return s;
  }

  public String toString(@Nullable final String s, final ConvertContext context) {
    return s;
  }

  @NotNull
  public PsiReference[] createReferences(final GenericDomValue<String> genericDomValue, final PsiElement element, final ConvertContext context) {
    // The single-argument constructor leaves the reference range to PsiReferenceBase's default for
    // the element.
    return new PsiReference[]{new NamespaceReference(element)};
  }

  /**
   * Only Prop values match; the PsiType half of the pair is ignored.
   */
  public boolean value(final Pair<PsiType, GenericDomValue> pair) {
    final GenericDomValue domValue = pair.getSecond();
    if (domValue instanceof Prop) {
      return SpringUtils.isSpecificProperty(domValue, "namespaces", "org.springframework.ws.server.endpoint.adapter.XPathParamAnnotationMethodEndpointAdapter");
    }
    return false;
  }

  public Converter getConverter() {
    return this;
  }

  public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
    return this;
  }
}
