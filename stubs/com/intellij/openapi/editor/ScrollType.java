// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.ScrollType.
package com.intellij.openapi.editor;

public enum ScrollType {
  RELATIVE, CENTER, MAKE_VISIBLE, CENTER_UP, CENTER_DOWN
}
