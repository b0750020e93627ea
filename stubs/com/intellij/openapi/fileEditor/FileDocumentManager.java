// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileDocumentManager.
package com.intellij.openapi.fileEditor;

public interface FileDocumentManager {
}
