// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.Document.
package com.intellij.openapi.editor;

public interface Document {
}
