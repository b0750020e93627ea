// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.ex.IdeDocumentHistory.
package com.intellij.openapi.fileEditor.ex;

public interface IdeDocumentHistory {
}
