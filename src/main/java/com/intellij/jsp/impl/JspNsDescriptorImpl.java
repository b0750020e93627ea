/*
 * Describes the JSP namespace of an XML file by delegating element lookups to the JSP manager's
 * actions library for that file. init must run first to record the containing file; a file that is
 * not XML leaves it null, and then element lookups give null, root descriptors and dependencies
 * give empty arrays. The name is always the JSP URI, whatever the context.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

/**
 * Describes the JSP namespace of a JSP document: its elements are the standard actions of the page's JSP version.
 */
public class JspNsDescriptorImpl implements XmlNSDescriptor {
  private XmlFile myFile;

  public void init(PsiElement element) {
    PsiFile file = element.getContainingFile();
    myFile = file instanceof XmlFile ? (XmlFile)file : null;
  }

  private XmlNSDescriptor getActionsLibrary() {
    // Asked anew on each call rather than kept in a field, so the result follows whatever library
    // the manager gives for the file now.
    return myFile == null ? null : JspManager.getInstance(myFile.getProject()).getActionsLibrary(myFile);
  }

  public XmlElementDescriptor getElementDescriptor(XmlTag tag) {
    XmlNSDescriptor actions = getActionsLibrary();
    return actions == null ? null : actions.getElementDescriptor(tag);
  }

  public XmlElementDescriptor[] getRootElementsDescriptors(XmlDocument document) {
    XmlNSDescriptor actions = getActionsLibrary();
    // An empty array rather than null when there is no file or library, so callers can iterate
    // without a check.
    return actions == null ? new XmlElementDescriptor[0] : actions.getRootElementsDescriptors(document);
  }

  public XmlFile getDescriptorFile() {
    return myFile;
  }

  public PsiElement getDeclaration() {
    return myFile;
  }

  public String getName(PsiElement context) {
    return getName();
  }

  public String getName() {
    return BaseJspUtil.JSP_URI;
  }

  public Object[] getDependences() {
    return myFile == null ? new Object[0] : new Object[]{myFile};
  }
}
