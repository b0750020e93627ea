// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.actions.EditorActionUtil.
package com.intellij.openapi.editor.actions;

public class EditorActionUtil {
}
