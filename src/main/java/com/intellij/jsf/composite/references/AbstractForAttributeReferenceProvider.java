/*
 * Narrows the variants provider to "for" attributes on tags nested in a composite component tag,
 * accepting only the tag local names a subclass lists per namespace. The composite component file
 * is found from the enclosing composite component tag: its descriptor's declaration is used when
 * it is an XmlFile. Each subclass passes exactly one variants function to the base constructor.
 */
package com.intellij.jsf.composite.references;

import com.intellij.jsf.composite.CompositeComponentDescriptor;
import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Function;
import com.intellij.xml.XmlElementDescriptor;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractForAttributeReferenceProvider extends AbstractCompositeVariantsReferenceProvider {


  protected AbstractForAttributeReferenceProvider(Function<XmlFile, Map<String, PsiElement>> variantsMap) {
    super(variantsMap);
  }

  /**
   * {@inheritDoc}
   */
  public ElementFilter getElementFilter() {
    return ELEMENT_FILTER;
  }

  /**
   * {@inheritDoc}
   */
  public String[] getAttributeNames() {
    return new String[]{FOR_ATTRIBUTE_NAME};
  }

  private static String FOR_ATTRIBUTE_NAME = "for";

  /**
   * Accepts the context only if it is inside a composite component tag and the nearest enclosing
   * XmlTag is one listed by getSupportedTagsMap.
   */
  public final ElementFilter ELEMENT_FILTER = new ElementFilter() {
        public boolean isAcceptable(Object element, PsiElement context) {
            return CompositeUtil.isInsideCompositeComponentTag(context) && isXmlTagAccepted(PsiTreeUtil.getParentOfType(context, XmlTag.class));
        }

        public boolean isClassAcceptable(Class hintClass) {
            return true;
        }
    };

  /**
   * Looks up the tag's namespace first, then compares its local name exactly. For a core-namespace
   * converter tag this finds "converter" in the value-holder subclass's list and returns true. A
   * null tag or an unlisted namespace gives false.
   */
  public boolean isXmlTagAccepted(@Nullable XmlTag xmlTag) {
    if (xmlTag == null) {
      return false;
    }
    Map<String, List<String>> map = getSupportedTagsMap();
    List<String> list = map.get(xmlTag.getNamespace());
    if (list != null) {
      for (String name : list) {
        if (name.equals(xmlTag.getLocalName())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   *
   * @return map of namespace to accepted tag local names
   */
  public abstract Map<String, List<String>> getSupportedTagsMap();

  /**
   * {@inheritDoc}
   *
   */
  @Nullable
  @Override
  protected XmlFile getCompositeComponentXmlFile(PsiElement xmlAttributeValue) {
    // Returns null in three cases: no enclosing composite component tag, a descriptor that is not
    // a CompositeComponentDescriptor, or a declaration that is not an XmlFile.
    XmlTag componentTag = CompositeUtil.getParentCompositeComponentTag(xmlAttributeValue);
    if (componentTag == null) {
      return null;
    }
    XmlElementDescriptor descriptor = componentTag.getDescriptor();
    if (descriptor instanceof CompositeComponentDescriptor) {
      PsiElement element = ((CompositeComponentDescriptor) descriptor).getDeclaration();
      if (element instanceof XmlFile) {
        return (XmlFile) element;
      }
    }
    return null;
  }
}
