// Stand-in for the host IDE (not rebuilt): com.intellij.psi.xml.XmlComment.
package com.intellij.psi.xml;

public interface XmlComment extends com.intellij.psi.PsiComment, XmlElement, XmlTagChild {
}
