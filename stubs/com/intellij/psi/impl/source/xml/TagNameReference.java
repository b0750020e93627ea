// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.xml.TagNameReference.
package com.intellij.psi.impl.source.xml;

public class TagNameReference {
  /** The stand-in host knows no schemas, so no tag names. */
  public static com.intellij.codeInsight.lookup.LookupElement[] getTagNameVariants(com.intellij.psi.xml.XmlTag tag, String prefix) { return new com.intellij.codeInsight.lookup.LookupElement[0]; }
}
