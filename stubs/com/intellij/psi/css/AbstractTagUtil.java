// Stand-in for the host IDE (not rebuilt): com.intellij.psi.css.AbstractTagUtil.
package com.intellij.psi.css;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

/** Finds the head and style tags of an (X)HTML document. */
public class AbstractTagUtil {
  /** The "head" tag under the root tag, or null. */
  public static XmlTag findGenericHeadTag(XmlDocument document) {
    XmlTag root = document == null ? null : document.getRootTag();
    return root == null ? null : root.findFirstSubTag("head");
  }

  /** The first "style" tag under the root tag, or null. */
  public static XmlTag findStyleTag(XmlDocument document) {
    XmlTag root = document == null ? null : document.getRootTag();
    return root == null ? null : root.findFirstSubTag("style");
  }
}
