/*
 * Turns the XPath string of an XPathParam annotation into references into the XML schema named by
 * the same method's PayloadRoot namespace. When that payload root has a namespace file, a local
 * part and a non-blank XPath, createReferences builds an XPath reference set bound to those three
 * values. Otherwise it falls back to the superclass references. The single reference and the
 * completion variants both use getElementTags, which lists the element declarations directly under
 * the schema's root tag.
 */
package com.intellij.spring.ws.jam;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jam.JamSimpleReference;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceXPathReferenceConverter extends AbstractPayloadRootChildrenConverter {

  @Override
  @NotNull
  public PsiReference[] createReferences(final JamStringAttributeElement<String> context) {
    final SpringWebServicePayloadRoot payloadRoot = getPayLoadRoot(context);
    if (payloadRoot != null) {
      final PsiFile namespaceFile = payloadRoot.getNamespaceFile();
      final String namespace = payloadRoot.getNamespace();
      final String localPart = payloadRoot.getLocalPart();
      final String xpath = context.getValue();

      // All three must be present, for example localPart "OrderRequest" with a blank XPath skips
      // the reference set and falls through to the superclass.
      if (namespaceFile != null && !StringUtil.isEmptyOrSpaces(localPart) &&  !StringUtil.isEmptyOrSpaces(xpath)) {

        // resolves the XPath against the payload root's schema file, namespace and local part
        final SpringWebServiceXPathReferenceSet set = new SpringWebServiceXPathReferenceSet(context.getPsiLiteral()) {
          @Override
          public XmlFile getNamespaceFile() {
            return (XmlFile) namespaceFile;
          }

          @Override
          public String getNamespace() {
            return namespace;
          }

          @Override
          public String getLocalPart() {
            return localPart;
          }
        };

        return set.getPsiReferences();
      }
    }
    return super.createReferences(context);
  }

  @Override
  @NotNull
  public JamSimpleReference<String> createReference(final JamStringAttributeElement<String> context) {
    return new JamSimpleReference<String>(context) {
      @Override
      public PsiElement resolve() {
        final String value = getValue();
        // Blank text never resolves, so no tag lookup is done for it.
        if( StringUtil.isEmptyOrSpaces(value)) return null;

        for (final XmlTag xmlTag : getElementTags(context)) {
          final XmlAttribute attribute = xmlTag.getAttribute("name");
          // Matches the name attribute exactly and case-sensitively; value "Order" resolves to the
          // value element of name="Order", while "order" does not match it.
          if (attribute != null && value.equals(attribute.getValue())) {
            return attribute.getValueElement();
          }
        }
        // With no matching element declaration, resolution is left to the default reference.
        return super.resolve();
      }
    };
  }

  public LookupElement[] getLookupVariants(final JamStringAttributeElement<String> context) {
    return ContainerUtil.map2Array(getElementTags(context), LookupElement.class, new Function<XmlTag, LookupElement>() {
      public LookupElement fun(final XmlTag xmlTag) {
        // Each variant is the name attribute value of one top-level element declaration, the same
        // names resolve() accepts.
        return LookupElementBuilder.create(xmlTag.getAttributeValue("name"));
      }
    });
  }

  private XmlTag[] getElementTags(final JamStringAttributeElement<String> context) {
    final PsiAnnotation psiAnnotation = context.getParentAnnotationElement().getPsiElement();
    // Walks up from the XPathParam annotation to its enclosing method, because the payload root
    // that names the schema is attached to that method, not to the parameter.
    final PsiMethod method = PsiTreeUtil.getParentOfType(psiAnnotation, PsiMethod.class);
    if (method != null) {
      final SpringWebServicePayloadRoot payloadRoot = SpringWebServicePayloadRoot.METHOD_META.getJamElement(method);
      if (payloadRoot != null) {
        final PsiFile file = payloadRoot.getNamespaceFile();
        if (file instanceof XmlFile) {
          final XmlDocument document = ((XmlFile) file).getDocument();
          final XmlTag rootTag = document == null ? null : document.getRootTag();
          if (rootTag != null) {
            // Only direct child tags named element in the root tag's own namespace are returned;
            // nested declarations are not searched.
            return rootTag.findSubTags("element", rootTag.getNamespace());
          }
        }
      }
    }
    // An empty array, not null, so resolve() and getLookupVariants can loop over the result
    // without a check.
    return XmlTag.EMPTY;
  }
}
