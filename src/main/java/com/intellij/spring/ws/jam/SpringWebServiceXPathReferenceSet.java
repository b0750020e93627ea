/*
 * Gives code-insight references inside an XPath-like string literal: the value is split at '/'
 * into steps and each step at ':' into a namespace prefix and element names. A prefix reference
 * resolves to the module's configured namespace-prefix attribute for the namespace from
 * getNamespace(). Value references resolve to XSD element declarations, the first one as a child
 * of the element found from getNamespaceFile() and getLocalPart(), and each later one as a child
 * of the declaration the previous value reference resolved to. Subclasses supply those three
 * values.
 */
package com.intellij.spring.ws.jam;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.ReferenceSetBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.ws.util.SpringWebServiceJamUtil;
import com.intellij.spring.ws.util.XsdUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringWebServiceXPathReferenceSet extends ReferenceSetBase<PsiReference> {

  public SpringWebServiceXPathReferenceSet(@NotNull final PsiLiteral element) {
    // Works on the literal's unquoted value, offset by the quote so ranges map back into the
    // literal's text; '/' separates the steps.
    super(ElementManipulators.getValueText(element), element, ElementManipulators.getOffsetInElement(element), '/');
  }

  /**
   * Each step is split again at ':' by a nested set whose ranges start at the step's own offset.
   * Part 0 becomes a prefix reference and later parts become value references: "tns:order" gives
   * prefix "tns" and value "order", while a step with no colon, such as "order", gives only a
   * prefix reference.
   */
  protected List<PsiReference> createReferences(TextRange range, int prefixWithValueIndex) {
    final PsiElement element = getElement();
    String string = getText(range, element);
    ReferenceSetBase<PsiReference> referenceSet = new ReferenceSetBase<PsiReference>(string, element, range.getStartOffset(), ':') {

      protected PsiReference createReference(TextRange range, int index) {
        return index == 0 ? new XPathPrefixReference(element, range, this, index) : new XPathValueReference(element, range, this, index);
      }
    };
    return referenceSet.getReferences();
  }

  /**
   * The range is relative to the element's full text, quotes included, which matches the offset
   * passed to the constructor.
   */
  private static String getText(@NotNull TextRange range, @NotNull PsiElement element) {
    return range.substring(element.getText());
  }

  /**
   * The references are hard, so unresolved steps are not treated as optional.
   */
  @Override
  public boolean isSoft() {
    return false;
  }

  /**
   * Schema file searched for the top-level element named by getLocalPart(); getParentTag() returns
   * null when either is missing or blank.
   */
  public abstract XmlFile getNamespaceFile();

  public abstract String getLocalPart();

  /**
   * When this is null, the prefix map lookup finds nothing and value references neither resolve
   * nor offer variants.
   */
  @Nullable
  public abstract String getNamespace();

  /**
   * Reference to the prefix part of one step, checked against the prefix configured for the set's
   * namespace.
   */
  public class XPathPrefixReference extends PsiReferenceBase<PsiElement> {
    private final ReferenceSetBase<PsiReference> myReferenceSetBase;
    private final int myIndex;

    public XPathPrefixReference(final PsiElement element,
                                final TextRange range,
                                final ReferenceSetBase<PsiReference> referenceSetBase,
                                final int index) {
      super(element, range, false);
      myReferenceSetBase = referenceSetBase;
      myIndex = index;
    }

    /**
     * The prefix map is keyed by namespace URI. The reference resolves to the configured attribute
     * only when the typed text equals that attribute's value exactly, and it resolves to nothing
     * outside a module.
     */
    public PsiElement resolve() {
      final Module module = ModuleUtil.findModuleForPsiElement(getElement());
      if (null != module) {
        Map<String, GenericAttributeValue<String>> attributeValueMap = SpringWebServiceJamUtil.getXPathNamespacePrefixes(module);
        final GenericAttributeValue<String> keyValue = attributeValueMap.get(SpringWebServiceXPathReferenceSet.this.getNamespace());
        if (null != keyValue && getValue().equals(keyValue.getStringValue())) {
          return keyValue.getXmlAttribute();
        }
      }
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      // Offers at most one completion, the configured prefix, and only when it is not blank.
      final Module module = ModuleUtil.findModuleForPsiElement(getElement());
      if (null != module) {
        Map<String, GenericAttributeValue<String>> attributeValueMap = SpringWebServiceJamUtil.getXPathNamespacePrefixes(module);
        final GenericAttributeValue<String> keyValue = attributeValueMap.get(SpringWebServiceXPathReferenceSet.this.getNamespace());
        if (null != keyValue) {
          final String prefix = keyValue.getStringValue();
          if (!StringUtil.isEmptyOrSpaces(prefix)) {
            final String[] prefixes = new String[]{prefix};
            if (null != prefixes) return prefixes;
          }
        }
      }
      Object[] o = ArrayUtil.EMPTY_OBJECT_ARRAY;
      if (null != o) return o;
      throw new IllegalStateException("@NotNull method com/intellij/spring/ws/jam/SpringWebServiceXPathReferenceSet$XPathPrefixReference.getVariants must not return null");
    }
  }

  /**
   * Reference to an element name within a step; it resolves against the declaration reached by the
   * preceding steps.
   */
  private class XPathValueReference extends PsiReferenceBase<PsiElement> {
    private final ReferenceSetBase<PsiReference> myReferenceSetBase;
    private final int myIndex;

    public XPathValueReference(final PsiElement element,
                               final TextRange range,
                               final ReferenceSetBase<PsiReference> referenceSetBase,
                               final int index) {
      super(element, range, false);
      myReferenceSetBase = referenceSetBase;
      myIndex = index;
    }

    @Nullable
    public XmlTag getParentTag() {
      // With no earlier value reference this is the first step, so the top-level XSD element is
      // looked up. Otherwise the parent is whatever the previous step resolved to, and that is
      // used only when it is an XmlTag.
      XPathValueReference lastReference = getPreviousReference();
      if (null == lastReference) {
        final String namespace = SpringWebServiceXPathReferenceSet.this.getNamespace();
        final XmlFile xmlFile = SpringWebServiceXPathReferenceSet.this.getNamespaceFile();
        final String localPart = SpringWebServiceXPathReferenceSet.this.getLocalPart();
        if (null != xmlFile && !StringUtil.isEmptyOrSpaces(localPart) && !StringUtil.isEmptyOrSpaces(namespace)) {
          XsdUtil.XsdElement xsdElement = XsdUtil.findXsdElement(xmlFile, namespace, localPart);
          return (null == xsdElement) ? null : xsdElement.getDeclaration();
        }
      } else {
        final PsiElement parentTagElement = lastReference.resolve();
        if (parentTagElement instanceof XmlTag) {
          return (XmlTag) parentTagElement;
        }
      }
      return null;
    }

    @Nullable
    private XPathValueReference getPreviousReference() {
      // Walks every reference of the outer set in text order, skipping prefix references, and
      // keeps the last value reference seen before this one. For "/tns:a/tns:b", the reference for
      // "b" gets "a", and "a" gets null.
      XPathValueReference lastReference = null;
      for (final PsiReference psiReference : getPsiReferences()) {
        if (psiReference.equals(this)) {
          return null != lastReference ? lastReference : null;
        }
        if (psiReference instanceof XPathValueReference) {
          lastReference = (XPathValueReference) psiReference;
        }
      }
      return null;
    }

    public PsiElement resolve() {
      final String value = getValue();
      final String namespace = SpringWebServiceXPathReferenceSet.this.getNamespace();
      final XmlTag tag = getParentTag();
      if (null != tag && null != namespace) {
        // Matches the typed name against the parent's child elements in the namespace, keyed by
        // element name.
        final XsdUtil.XsdElement xsdElement = XsdUtil.getChildrenElements(tag, namespace).get(value);
        if (null != xsdElement) {
          return xsdElement.getDeclaration();
        }
      }
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      final String namespace = SpringWebServiceXPathReferenceSet.this.getNamespace();
      final XmlTag tag = getParentTag();
      if (null != tag && null != namespace) {
        // Completions are the child element names of the parent tag in the namespace.
        Set<String> variantsSet = XsdUtil.getChildrenElements(tag, namespace).keySet();
        Object[] variants = ArrayUtil.toObjectArray(variantsSet);
        if (null != variants) {
          return variants;
        }
      } else {
        Object[] o = ArrayUtil.EMPTY_OBJECT_ARRAY;
        if (null != o) {
          return o;
        }
      }
      throw new IllegalStateException("@NotNull method com/intellij/spring/ws/jam/SpringWebServiceXPathReferenceSet$XPathValueReference.getVariants must not return null");
    }
  }

}
