/*
 * Converter for the property keys of an endpoint mapping; value restricts it to keys that
 * SpringWebServicesUtil reports as endpoint mapping properties. Keys are stored as plain text, and
 * all the work is done in createReferences. A key of the form "{namespace}localName" gets a
 * NamespaceReference on the part inside the braces. If that namespace resolves to an XML schema
 * file, the key also gets a PayloadRootReference on the text after the closing brace, looked up in
 * that schema. A key without braces gets a single soft reference that offers web service
 * addressing input actions as completion.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.converters.CustomConverterRegistry;
import com.intellij.spring.model.converters.PropertyKeyConverter;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndpointMappingKeyValueConverter extends Converter<String> implements CustomReferenceConverter, CustomConverterRegistry.Provider {
  /**
   * Identity conversion in both directions; the key text is kept exactly as written.
   */
  public String fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    return s;
  }

  public String toString(@Nullable final String o, final ConvertContext context) {
    return o;
  }

  @NotNull
  public PsiReference[] createReferences(final GenericDomValue genericDomValue, final PsiElement element, final ConvertContext context) {
    String stringValue = genericDomValue.getStringValue();
    // A value with no text yields no references at all.
    if (stringValue == null) {
      return PsiReference.EMPTY_ARRAY;
    }

    final TextRange namespaceTextRange = getNamespaceTextRange(element);
    if (namespaceTextRange != null) {
      // Held in a hash set, so the order of references in the returned array is not fixed.
      Set<PsiReference> refs = new HashSet<PsiReference>();
      final NamespaceReference namespaceReference = new NamespaceReference(element, namespaceTextRange);
      refs.add(namespaceReference);
      // The namespace is resolved right away because the payload-root reference needs the schema
      // file; when the namespace maps to no file, only the namespace reference is returned.
      PsiElement psiElement = namespaceReference.resolve();
      if (psiElement instanceof XmlFile) {
        final TextRange payloadRootTextRange = getPayloadRootTextRange(element);
        if (payloadRootTextRange != null) {
          refs.add(new PayloadRootReference(element, payloadRootTextRange, (XmlFile)psiElement, namespaceReference.getValue()));
        }
      }
      return refs.toArray(new PsiReference[refs.size()]);
    }
    else {
      // Keys without a '{' are treated as WS-Addressing action URIs.
      return new PsiReference[]{createSoftWebServiceAddressingreference(element, context.getModule())};
    }
  }

  private PsiReference createSoftWebServiceAddressingreference(@NotNull final PsiElement element, @Nullable final Module module) {
    // resolve returns the element itself, so this reference never shows as unresolved; it exists
    // only to supply completion variants.
    return new PsiReferenceBase<PsiElement>(element) {
      public PsiElement resolve() {
        return getElement();
      }

      @NotNull
      public Object[] getVariants() {
        // Without a module there are no input actions to collect, so completion is empty.
        if (module != null) {
          final Set<String> strings = SpringWebServicesUtil.collectWebServiceAddressingInputActions(module).keySet();
          return ArrayUtil.toObjectArray(strings);
        }
        else {
          return ArrayUtil.EMPTY_OBJECT_ARRAY;
        }
      }
    };
  }

  @Nullable
  private TextRange getNamespaceTextRange(@NotNull final PsiElement element) {
    String text = ElementManipulators.getValueText(element);
    int offset = ElementManipulators.getOffsetInElement(element);
    int start = text.indexOf("{");
    if (start >= 0) {
      int end = text.indexOf("}", start);
      if (end > 0) {
        return new TextRange(offset + start + 1, offset + end);
      }
    }
    return null;
  }

  @Nullable
  private TextRange getPayloadRootTextRange(@NotNull final PsiElement element) {
    String text = ElementManipulators.getValueText(element);
    int offset = ElementManipulators.getOffsetInElement(element);
    final int index = text.indexOf("}");
    if (index >= 0) {
      return TextRange.from(offset + index + 1, text.substring(index).length() - 1);
    }
    return null;
  }

  public Converter getConverter() {
    return this;
  }

  /**
   * Names PropertyKeyConverter as the converter class this provider is registered against in
   * CustomConverterRegistry.
   */
  public Class getConverterClass() {
    return PropertyKeyConverter.class;
  }

  public boolean value(final GenericDomValue domValue) {
    return SpringWebServicesUtil.isEndpointMappingProperty(domValue);
  }
}
