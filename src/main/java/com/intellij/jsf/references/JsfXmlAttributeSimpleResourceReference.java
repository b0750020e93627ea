/*
 * A resource-name reference on an XML attribute value whose library comes from the "library"
 * attribute of the same enclosing tag. For example, a name value on a tag that also has
 * library="lib" is resolved inside the directories that "lib" names.
 */
package com.intellij.jsf.references;

import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

public class JsfXmlAttributeSimpleResourceReference extends
		JsfResourceNameReferenceWithLibraryAttribute<XmlAttributeValue> {

	public JsfXmlAttributeSimpleResourceReference(
			XmlAttributeValue psiElement) {
		super(psiElement);
	}

	@Override
	protected XmlAttributeValue getLibraryAttribute() {
		XmlAttributeValue element = (XmlAttributeValue) getElement();
		// The nearest enclosing tag, which owns this attribute.
		XmlTag jsfParent = PsiTreeUtil.getParentOfType(element, XmlTag.class);
		if (jsfParent != null) {
			XmlAttribute libraryAttribute = jsfParent.getAttribute("library");
			if (libraryAttribute != null) {
				return libraryAttribute.getValueElement();
			}
		}
		return null;
	}

	@Override
	protected String getLibraryAttributeName(XmlAttributeValue libraryAttr) {
		// Returns the attribute's value text, or null when there is no library attribute.
		return libraryAttr == null ? null : libraryAttr.getValue();
	}

}
