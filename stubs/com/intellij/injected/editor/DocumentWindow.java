// Stand-in for the host IDE (not rebuilt): com.intellij.injected.editor.DocumentWindow.
package com.intellij.injected.editor;

/**
 * The document of an injected file: a view of ranges of its host's document.
 */
public interface DocumentWindow extends com.intellij.openapi.editor.Document {
  com.intellij.openapi.util.Segment[] getHostRanges();
}
