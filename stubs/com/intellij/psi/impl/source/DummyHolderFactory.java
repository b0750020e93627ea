// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.DummyHolderFactory.
package com.intellij.psi.impl.source;

public class DummyHolderFactory {
  public static DummyHolder createHolder(com.intellij.psi.PsiManager manager, com.intellij.psi.PsiElement context, com.intellij.util.CharTable table) { return new DummyHolder(manager, null, context, table, null, context == null ? null : context.getLanguage()); }
}
