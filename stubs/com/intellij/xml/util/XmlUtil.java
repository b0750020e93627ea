// Stand-in for the host IDE (not rebuilt): com.intellij.xml.util.XmlUtil.
package com.intellij.xml.util;

public class XmlUtil {
  /** The character an entity reference such as "&lt;" or "&#65;" stands for; 0 for an unknown name. */
  public static char getCharFromEntityRef(String text) {
    final String name = text.substring(text.startsWith("&") ? 1 : 0, text.endsWith(";") ? text.length() - 1 : text.length());
    if (name.startsWith("#x") || name.startsWith("#X")) return (char)Integer.parseInt(name.substring(2), 16);
    if (name.startsWith("#")) return (char)Integer.parseInt(name.substring(1));
    switch (name) {
      case "lt": return '<';
      case "gt": return '>';
      case "amp": return '&';
      case "quot": return '"';
      case "apos": return '\'';
      default: return 0;
    }
  }
  /** The text between a comment's delimiters; null when the comment is not closed. */
  public static String getCommentText(com.intellij.psi.xml.XmlComment comment) {
    final String text = comment.getText();
    return text != null && text.startsWith("<!--") && text.endsWith("-->") && text.length() >= 7 ? text.substring(4, text.length() - 3) : null;
  }
  public static final String[] JSTL_FORMAT_URIS = {"http://java.sun.com/jsp/jstl/fmt", "http://java.sun.com/jstl/fmt", "http://java.sun.com/jstl/fmt_rt"};
  public static String findPrefixByQualifiedName(String name) { int colon = name.indexOf(':'); return colon > 0 ? name.substring(0, colon) : ""; }
  public static boolean toCode(String str) { for (int i = 0; i < str.length(); i++) if ("<&>".indexOf(str.charAt(i)) >= 0) return true; return false; }
  /** Calls the processor on each tag under the element (deep: also under nested tags); false when the processor stopped. */
  public static boolean processXmlElements(com.intellij.psi.xml.XmlElement element, com.intellij.psi.search.PsiElementProcessor processor, boolean deepFlag) { for (com.intellij.psi.PsiElement child : element.getChildren()) { if (child instanceof com.intellij.psi.xml.XmlTag && !processor.execute(child)) return false; if ((deepFlag || !(child instanceof com.intellij.psi.xml.XmlTag)) && child instanceof com.intellij.psi.xml.XmlElement && !processXmlElements((com.intellij.psi.xml.XmlElement)child, processor, deepFlag)) return false; } return true; }
  public static void registerXmlAttributeValueReferenceProvider(com.intellij.psi.PsiReferenceRegistrar registrar, String[] attributeNames, com.intellij.psi.filters.ElementFilter elementFilter, com.intellij.psi.PsiReferenceProvider provider) { registerXmlAttributeValueReferenceProvider(registrar, attributeNames, elementFilter, true, provider); }
  /** Registers the provider for the values of the named attributes (any attribute when null) that the filter accepts (any when null). */
  public static void registerXmlAttributeValueReferenceProvider(com.intellij.psi.PsiReferenceRegistrar registrar, final String[] attributeNames, final com.intellij.psi.filters.ElementFilter elementFilter, final boolean caseSensitive, com.intellij.psi.PsiReferenceProvider provider) { registrar.registerReferenceProvider((com.intellij.patterns.ElementPattern)new com.intellij.psi.filters.position.FilterPattern(new com.intellij.psi.filters.ElementFilter() { public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { if (!(element instanceof com.intellij.psi.xml.XmlAttributeValue)) return false; com.intellij.psi.PsiElement parent = ((com.intellij.psi.xml.XmlAttributeValue)element).getParent(); if (!(parent instanceof com.intellij.psi.xml.XmlAttribute)) return false; return nameMatches(((com.intellij.psi.xml.XmlAttribute)parent).getLocalName(), attributeNames, caseSensitive) && (elementFilter == null || elementFilter.isAcceptable(element, context)); } public boolean isClassAcceptable(Class hintClass) { return com.intellij.psi.xml.XmlAttributeValue.class.isAssignableFrom(hintClass); } }), provider); }
  /** Registers the provider for the named tags (any tag when null) that the filter accepts (any when null). */
  public static void registerXmlTagReferenceProvider(com.intellij.psi.PsiReferenceRegistrar registrar, final String[] names, final com.intellij.psi.filters.ElementFilter elementFilter, final boolean caseSensitive, com.intellij.psi.PsiReferenceProvider provider) { registrar.registerReferenceProvider((com.intellij.patterns.ElementPattern)new com.intellij.psi.filters.position.FilterPattern(new com.intellij.psi.filters.ElementFilter() { public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { return element instanceof com.intellij.psi.xml.XmlTag && nameMatches(((com.intellij.psi.xml.XmlTag)element).getLocalName(), names, caseSensitive) && (elementFilter == null || elementFilter.isAcceptable(element, context)); } public boolean isClassAcceptable(Class hintClass) { return com.intellij.psi.xml.XmlTag.class.isAssignableFrom(hintClass); } }), provider); }
  private static boolean nameMatches(String name, String[] names, boolean caseSensitive) { if (names == null) return true; for (String n : names) if (caseSensitive ? n.equals(name) : n.equalsIgnoreCase(name)) return true; return false; }
  public static String findLocalNameByQualifiedName(String name) { return name.substring(name.indexOf(':') + 1); }
  public static final String[] JSTL_CORE_URIS = {"http://java.sun.com/jsp/jstl/core", "http://java.sun.com/jstl/core", "http://java.sun.com/jstl/core_rt"};
  /** The XML file a location names, relative to the base file: none found by the stand-in host (no resource mappings). */
  public static com.intellij.psi.xml.XmlFile findXmlFile(com.intellij.psi.PsiFile base, String uri) { return null; }
  public static final String[] WEB_XML_URIS = {"http://java.sun.com/xml/ns/j2ee", "http://java.sun.com/xml/ns/javaee", "http://java.sun.com/dtd/web-app_2_3.dtd", "http://java.sun.com/j2ee/dtds/web-app_2_2.dtd"};
  /** As above; the stand-in host keeps no priorities. */
  public static void registerXmlAttributeValueReferenceProvider(com.intellij.psi.PsiReferenceRegistrar registrar, String[] attributeNames, com.intellij.psi.filters.ElementFilter elementFilter, boolean caseSensitive, com.intellij.psi.PsiReferenceProvider provider, int priority) { registerXmlAttributeValueReferenceProvider(registrar, attributeNames, elementFilter, caseSensitive, provider); }
}
