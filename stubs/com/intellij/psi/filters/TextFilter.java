// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.TextFilter.
package com.intellij.psi.filters;

public class TextFilter implements ElementFilter {
  private final String[] myValues;
  public TextFilter(String... values) { myValues = values; }
  public boolean isAcceptable(Object element, com.intellij.psi.PsiElement context) { if (element == null) return false; String text = element instanceof com.intellij.psi.xml.XmlTag ? ((com.intellij.psi.xml.XmlTag)element).getLocalName() : element instanceof com.intellij.psi.PsiElement ? ((com.intellij.psi.PsiElement)element).getText() : null; for (String value : myValues) if (value == null || value.equals(text)) return true; return false; }
  public boolean isClassAcceptable(Class hintClass) { return true; }
}
