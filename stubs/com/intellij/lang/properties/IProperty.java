// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.IProperty.
package com.intellij.lang.properties;

public interface IProperty {
  String getName();
  String getKey();
  String getValue();
  String getUnescapedKey();
  com.intellij.psi.PsiElement getPsiElement();
}
