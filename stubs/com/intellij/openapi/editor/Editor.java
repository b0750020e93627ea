// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.Editor.
package com.intellij.openapi.editor;

public interface Editor {
}
