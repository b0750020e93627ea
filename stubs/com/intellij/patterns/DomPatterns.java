// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.DomPatterns.
package com.intellij.patterns;

public interface DomPatterns {
  static <T extends com.intellij.util.xml.DomElement> DomElementPattern.Capture<T> domElement(Class<T> aClass) { return new DomElementPattern.Capture<T>(aClass); }
  static GenericDomValuePattern<?> genericDomValue() { return new GenericDomValuePattern<Object>(); }
  /** A tag with the local name whose DOM element matches the pattern. */
  static XmlTagPattern.Capture tagWithDom(final String tagName, final ElementPattern<? extends com.intellij.util.xml.DomElement> domPattern) {
    return new XmlTagPattern.Capture().withLocalName(tagName).with((o, c) -> {
      final com.intellij.psi.xml.XmlTag tag = (com.intellij.psi.xml.XmlTag)o;
      final com.intellij.util.xml.DomElement element = com.intellij.util.xml.DomManager.getDomManager(tag.getProject()).getDomElement(tag);
      return element != null && domPattern.accepts(element, c);
    });
  }
}
