// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.highlighting.XmlReadWriteAccessDetector.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** Usages in XML: an attribute value or a tag declares (writes) what it names; references read it. */
public class XmlReadWriteAccessDetector extends ReadWriteAccessDetector {
  public boolean isReadWriteAccessible(PsiElement element) {
    return element instanceof com.intellij.psi.xml.XmlAttributeValue || element instanceof com.intellij.psi.xml.XmlTag;
  }

  public boolean isDeclarationWriteAccess(PsiElement element) {
    return true;
  }

  public Access getReferenceAccess(PsiElement referencedElement, PsiReference reference) {
    return Access.Read;
  }

  public Access getExpressionAccess(PsiElement expression) {
    return Access.Read;
  }
}
