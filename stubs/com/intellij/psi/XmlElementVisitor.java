// Stand-in for the host IDE (not rebuilt): com.intellij.psi.XmlElementVisitor.
package com.intellij.psi;

public abstract class XmlElementVisitor extends PsiElementVisitor {
  public void visitXmlElement(com.intellij.psi.xml.XmlElement element) { visitElement(element); }
  public void visitXmlFile(com.intellij.psi.xml.XmlFile file) { visitFile(file); }
  public void visitXmlDocument(com.intellij.psi.xml.XmlDocument document) { visitXmlElement(document); }
  public void visitXmlTag(com.intellij.psi.xml.XmlTag tag) { visitXmlElement(tag); }
  public void visitXmlAttribute(com.intellij.psi.xml.XmlAttribute attribute) { visitXmlElement(attribute); }
  public void visitXmlAttributeValue(com.intellij.psi.xml.XmlAttributeValue value) { visitXmlElement(value); }
  public void visitXmlComment(com.intellij.psi.xml.XmlComment comment) { visitXmlElement(comment); }
  public void visitXmlText(com.intellij.psi.xml.XmlText text) { visitXmlElement(text); }
}
