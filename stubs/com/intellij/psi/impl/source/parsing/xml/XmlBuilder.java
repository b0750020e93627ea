// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.parsing.xml.XmlBuilder.
package com.intellij.psi.impl.source.parsing.xml;

/** Receives the parts of an XML text, as a driver walks it. */
public interface XmlBuilder {
  enum ProcessingOrder { NONE, TAGS, TAGS_AND_TEXTS, TAGS_AND_ATTRIBUTES, TAGS_AND_ATTRIBUTES_AND_TEXTS }

  void doctype(CharSequence publicId, CharSequence systemId, int startOffset, int endOffset);
  ProcessingOrder startTag(CharSequence localName, String namespace, int startoffset, int endoffset, int headerEndOffset);
  void endTag(CharSequence localName, String namespace, int startoffset, int endoffset);
  void attribute(CharSequence name, CharSequence value, int startoffset, int endoffset);
  void textElement(CharSequence display, CharSequence physical, int startoffset, int endoffset);
  void entityRef(CharSequence ref, int startOffset, int endOffset);
  void error(String message, int startoffset, int endoffset);
}
