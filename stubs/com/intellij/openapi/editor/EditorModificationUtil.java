// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.EditorModificationUtil.
package com.intellij.openapi.editor;

public class EditorModificationUtil {
}
