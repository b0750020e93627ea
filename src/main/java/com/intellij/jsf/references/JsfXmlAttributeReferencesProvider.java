/*
 * Base provider that adds references only to the values of named XML attributes. An attribute
 * value is accepted only when it has no JSP tag or EL expression child and its parent attribute
 * carries a name that the subclass lists in getAttributeNames. For an accepted value, the
 * subclass's createReferences builds the references, and every other element gets an empty array.
 */
package com.intellij.jsf.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlTagBase;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public abstract class JsfXmlAttributeReferencesProvider extends PsiReferenceProvider{

  /**
   * Names are matched exactly, including case.
   */
  public abstract String [] getAttributeNames();

  protected abstract PsiReference[] createReferences(@NotNull XmlAttributeValue element, ProcessingContext context);

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context){
    PsiReference[] ret;
    // attribute values holding JSP tags or EL expressions get no references
    if (element instanceof XmlAttributeValue &&
      PsiTreeUtil.getChildOfAnyType(element, new Class[] {JspXmlTagBase.class, ELExpressionHolder.class}) ==
        null){
        
      final PsiElement parent = element.getParent();

      // Only an attribute parent supplies a name to check; a value without one gets no references.
      if(parent instanceof XmlAttribute){
        final String attrName = ((XmlAttribute)parent).getName();
        if (isAccepted(attrName)){
          ret = createReferences((XmlAttributeValue)element, context);

          return ret;
        }
      }
    }

    ret = PsiReference.EMPTY_ARRAY;
    return ret;
  }

	/**
	 * Linear scan over the subclass's names; an empty list accepts nothing.
	 */
	protected boolean isAccepted(@NotNull final String attrName){
    for(String attributeName:getAttributeNames()){
      if (attrName.equals(attributeName)) {
        return true;
      }
    }

    return false;
  }

  public ElementFilter getElementFilter(){
    // The namespace check is applied to the element two parent levels up, the enclosing tag for an
    // attribute value, so only tags in the JSF HTML namespace qualify.
    return new ParentElementFilter(new NamespaceFilter(new String[]{"http://java.sun.com/jsf/html"}), 2);
  }
}
