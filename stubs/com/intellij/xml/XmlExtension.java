// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlExtension.
package com.intellij.xml;

public interface XmlExtension {
  /** The XML extension that applies to the element's file; the stand-in registers none. */
  static XmlExtension getExtensionByElement(com.intellij.psi.PsiElement element) {
    // Always null here; IntelliJ falls back to a default extension when none applies.
    return null;
  }
}
