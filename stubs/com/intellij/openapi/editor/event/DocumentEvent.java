// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.event.DocumentEvent.
package com.intellij.openapi.editor.event;

public class DocumentEvent extends java.util.EventObject {
  public DocumentEvent(com.intellij.openapi.editor.Document document) { super(document); }
  public com.intellij.openapi.editor.Document getDocument() { return (com.intellij.openapi.editor.Document)getSource(); }
}
