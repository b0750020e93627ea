/*
 * Holds the state shared during one JSP validation pass: the root tag, a map from id strings to
 * PSI elements, and a lazily created PageData whose stream serializes the XML view built by a
 * GenerateXmlViewVisitor bound to this context.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;

import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

import javax.servlet.jsp.tagext.PageData;

class JspValidationContext{
  private PageData pageData;
  private XmlTag myRootTag;
  private final HashMap<String,PsiElement> myId2ElementMap = new HashMap<String,PsiElement>();

  PageData getPageData(){
    // The PageData is created only once. The XML view is produced only when getInputStream is
    // called, and each call asks the visitor again and encodes the text as UTF-8.
    if(pageData==null){
      final GenerateXmlViewVisitor visitor = new GenerateXmlViewVisitor(this);
      pageData = new PageData(){
        public InputStream getInputStream(){
          final String xmlView = visitor.getXmlView();
          return new ByteArrayInputStream(xmlView.getBytes(Charset.forName("UTF-8")));
        }
      };
    }
    return pageData;
  }

  public void setRootTag(XmlTag rootTag) {
    myRootTag = rootTag;
  }

  public XmlTag getRootTag() {
    return myRootTag;
  }

  public PsiElement getElementById(String id) {
    return myId2ElementMap.get(id);
  }

  public void setElementWithId(String id, PsiElement element) {
    // A repeated id replaces the element stored earlier.
    myId2ElementMap.put(id, element);
  }
}
