// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.TextComponentAccessor.
package com.intellij.openapi.ui;

public abstract class TextComponentAccessor<T> {
  public abstract String getText(T component);
  public abstract void setText(T component, String text);
}
