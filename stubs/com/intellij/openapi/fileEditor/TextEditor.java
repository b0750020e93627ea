// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.TextEditor.
package com.intellij.openapi.fileEditor;

public interface TextEditor {
}
