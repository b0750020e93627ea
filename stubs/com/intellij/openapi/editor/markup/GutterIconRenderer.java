// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.markup.GutterIconRenderer.
package com.intellij.openapi.editor.markup;

public interface GutterIconRenderer {
  enum Alignment { LEFT, RIGHT, CENTER }
}
