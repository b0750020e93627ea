/*
 * Adds a soft reference to the value of a jsfc attribute, which names a tag in qualified form.
 * Resolving maps the name's prefix to a namespace through the enclosing tag, looks up the local
 * name in that namespace's descriptor, and returns the declaration. Completion lists tag names for
 * the enclosing tag's own prefix. The element filter limits this to attributes on unprefixed tags
 * that can reach a descriptor for the JSF HTML namespace.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference;
import com.intellij.psi.impl.source.xml.TagNameReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfcIdXmlAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  @NonNls private static final String JSFC_ATTR_NAME = "jsfc";

  public String[] getAttributeNames() {
    return new String[]{JSFC_ATTR_NAME};
  }

  /**
   * The reference is soft, so a value that fails to resolve is not reported as an error.
   */
  protected PsiReference[] createReferences(@NotNull XmlAttributeValue element, ProcessingContext context) {
    if (element == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jsf/references/JsfcIdXmlAttributeReferencesProvider.createReferences must not be null");
    }
    return new PsiReference[]{
      new BasicAttributeValueReference(element) {
        @Nullable
        public PsiElement resolve() {
          XmlTag tag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
          if (tag == null) return null;

          final String qualifiedName = getCanonicalText();
          // For example, "h:inputText" splits into prefix "h" and local name "inputText", and "h"
          // is looked up among the namespace bindings visible from the enclosing tag.
          final String prefix = XmlUtil.findPrefixByQualifiedName(qualifiedName);
          String namespace = tag.getNamespaceByPrefix(prefix);
          String localName = XmlUtil.findLocalNameByQualifiedName(qualifiedName);
          final XmlElementDescriptor elementDescriptor = getDescriptorByLocalNameAndNS(tag, namespace, localName);
          return (elementDescriptor != null)?elementDescriptor.getDeclaration():null;
        }

        @NotNull
        public Object[] getVariants() {
          XmlTag tag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
          if (tag == null) {
            final Object[] objects = ArrayUtil.EMPTY_OBJECT_ARRAY;
            if (objects == null) throw new IllegalStateException("@NotNull method com/intellij/jsf/references/JsfcIdXmlAttributeReferencesProvider$1.getVariants must not return null");
            return objects;
          } else {
            // Variants use the prefix of the enclosing tag, not the prefix typed in the attribute
            // value.
            final LookupElement[] tagNameVariants = TagNameReference.getTagNameVariants(tag, tag.getNamespacePrefix());
            if (tagNameVariants == null) throw new IllegalStateException("@NotNull method com/intellij/jsf/references/JsfcIdXmlAttributeReferencesProvider$1.getVariants must not return null");
            return tagNameVariants;
          }
        }

        public boolean isSoft() {
          return true;
        }
      }
    };
  }

  /**
   * Schema descriptors are queried by local name and namespace, DTD and TLD descriptors by local
   * name alone. A null or any other kind of descriptor yields null, which makes resolve return
   * null.
   */
  private static XmlElementDescriptor getDescriptorByLocalNameAndNS(XmlTag tag, final String namespace, String localName) {
    XmlElementDescriptor elementDescriptor;
    XmlNSDescriptor nsDescr = tag.getNSDescriptor(namespace, true);

    if (!(nsDescr instanceof XmlNSDescriptorImpl)) {
      if (nsDescr instanceof com.intellij.xml.impl.dtd.XmlNSDescriptorImpl) {
        elementDescriptor = ((com.intellij.xml.impl.dtd.XmlNSDescriptorImpl)nsDescr).getElementDescriptor(localName);
      }
      else if (nsDescr instanceof TldDescriptor) {
        elementDescriptor = ((TldDescriptor)nsDescr).getElementDescriptor(localName);
      }
      else {
        elementDescriptor = null;
      }
    }
    else {
      elementDescriptor = ((XmlNSDescriptorImpl)nsDescr).getElementDescriptor(localName, namespace);
    }
    return elementDescriptor;
  }

  public ElementFilter getElementFilter() {
    return new ElementFilter() {
      public boolean isAcceptable(Object element, PsiElement scopeElement) {
        // The element is taken to be the attribute value, so its grandparent is the tag carrying
        // the jsfc attribute.
        final PsiElement tag = ((PsiElement)element).getParent().getParent();
        return tag instanceof XmlTag && ((XmlTag)tag).getNamespacePrefix().length() == 0 &&
               ((XmlTag)tag).getNSDescriptor("http://java.sun.com/jsf/html",true) != null;
      }

      // No class-based pre-filtering; every check happens in isAcceptable.
      public boolean isClassAcceptable(Class hintClass) {
        return true;
      }
    };
  }
}
