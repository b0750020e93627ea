// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditor.
package com.intellij.openapi.fileEditor;

public interface FileEditor {
}
