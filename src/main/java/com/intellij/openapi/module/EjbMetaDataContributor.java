package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlTag;

/**
 * The EJB descriptor's declarations: an entity's abstract-schema-name tag names the entity in EJB QL.
 */
public class EjbMetaDataContributor {
  /** Accepts an abstract-schema-name tag held by an entity tag. */
  public static final ElementFilter ABSTRACT_SCHEMA_FILTER = new ElementFilter() {
    public boolean isAcceptable(Object element, PsiElement context) {
      // Anything other than a tag is rejected.
      if (!(element instanceof XmlTag)) return false;
      final XmlTag parent = ((XmlTag)element).getParentTag();
      // Only local names are compared, so namespace prefixes do not matter. A tag with no parent
      // tag is rejected.
      return "abstract-schema-name".equals(((XmlTag)element).getLocalName()) && parent != null && "entity".equals(parent.getLocalName());
    }

    public boolean isClassAcceptable(Class hintClass) {
      // Lets a caller skip elements of any class other than tags before calling isAcceptable.
      return XmlTag.class.isAssignableFrom(hintClass);
    }
  };
}
