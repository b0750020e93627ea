package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

/**
 * The implicit root tag of a JSP page's JSP tree, holding the page's top-level tags and text; its namespaces are
 * those of the page's taglib directives.
 */
public class JspXmlRootTagImpl extends PsiElementBase implements JspXmlRootTag {
  /** The descriptor of a taglib namespace whose library is not found: it describes no tags. */
  public static final XmlNSDescriptor EMPTY_DESCRIPTOR = new XmlNSDescriptor() {
    // Every lookup answers nothing: no element descriptor, no root descriptors, and no file,
    // declaration or name.
    public XmlElementDescriptor getElementDescriptor(XmlTag tag) { return null; }
    public XmlElementDescriptor[] getRootElementsDescriptors(XmlDocument document) { return XmlElementDescriptor.EMPTY_ARRAY; }
    public XmlFile getDescriptorFile() { return null; }
    public PsiElement getDeclaration() { return null; }
    public String getName(PsiElement context) { return null; }
    public String getName() { return null; }
    // init ignores the element, so one shared instance serves every unfound namespace.
    public void init(PsiElement element) { }
    // A new empty array on each call: no dependencies.
    public Object[] getDependences() { return new Object[0]; }
  };
}
