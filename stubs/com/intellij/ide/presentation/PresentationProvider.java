// Stand-in for the host IDE (not rebuilt): com.intellij.ide.presentation.PresentationProvider.
package com.intellij.ide.presentation;

public class PresentationProvider<T> {
  public String getName(T t) { return null; }
  public String getTypeName(T t) { return null; }
  public javax.swing.Icon getIcon(T t) { return null; }
}
