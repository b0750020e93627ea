// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.CustomReferenceConverter.
package com.intellij.util.xml;

public interface CustomReferenceConverter<T> {
  com.intellij.psi.PsiReference[] createReferences(GenericDomValue<T> value, com.intellij.psi.PsiElement element, ConvertContext context);
}
