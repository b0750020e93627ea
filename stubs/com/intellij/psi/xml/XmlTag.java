// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlTag.
package com.intellij.psi.xml;

public interface XmlTag extends XmlElement, com.intellij.psi.PsiNamedElement, com.intellij.psi.meta.PsiMetaOwner, XmlTagChild {
  XmlTag[] EMPTY = new XmlTag[0];
  String getName();
  String getNamespace();
  String getLocalName();
  String getNamespacePrefix();
  String getNamespaceByPrefix(String prefix);
  String getPrefixByNamespace(String namespace);
  String[] knownNamespaces();
  com.intellij.xml.XmlElementDescriptor getDescriptor();
  com.intellij.xml.XmlNSDescriptor getNSDescriptor(String namespace, boolean strict);
  XmlAttribute[] getAttributes();
  XmlAttribute getAttribute(String name);
  XmlAttribute getAttribute(String name, String namespace);
  String getAttributeValue(String name);
  String getAttributeValue(String name, String namespace);
  XmlAttribute setAttribute(String name, String value) throws com.intellij.util.IncorrectOperationException;
  XmlTag[] getSubTags();
  XmlTag[] findSubTags(String qname);
  XmlTag[] findSubTags(String localName, String namespace);
  XmlTag findFirstSubTag(String qname);
  XmlTagValue getValue();
  XmlTag getParentTag();
  boolean isEmpty();
  /** The text of the first sub tag with that name, or null when there is none. */
  default String getSubTagText(String qname) { XmlTag tag = findFirstSubTag(qname); return tag == null ? null : tag.getValue().getText(); }
  XmlTag createChildTag(String localName, String namespace, String bodyText, boolean enforceNamespacesDeep);
}
