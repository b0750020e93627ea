// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.ScrollingModel.
package com.intellij.openapi.editor;

public interface ScrollingModel {
  void scrollToCaret(ScrollType scrollType);
}
