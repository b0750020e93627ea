// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.ScrollType.
package com.intellij.openapi.editor;

public interface ScrollType {
}
