// Stand-in for the host IDE (not rebuilt): com.intellij.ui.EditorTextField.
package com.intellij.ui;

public class EditorTextField extends javax.swing.JPanel {
  private String myText = "";

  public EditorTextField() {
  }

  public EditorTextField(String text) {
    myText = text;
  }

  public EditorTextField(com.intellij.openapi.editor.Document document, com.intellij.openapi.project.Project project, com.intellij.openapi.fileTypes.FileType fileType) {
  }

  public EditorTextField(com.intellij.openapi.editor.Document document, com.intellij.openapi.project.Project project, com.intellij.openapi.fileTypes.FileType fileType, boolean isViewer, boolean oneLineMode) {
  }

  /** The stand-in has no real editor. */
  protected com.intellij.openapi.editor.ex.EditorEx createEditor() {
    return null;
  }

  public com.intellij.openapi.editor.Editor getEditor() { return null; }

  public Object getData(String dataId) { return null; }

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text == null ? "" : text;
  }

  public void setFontInheritedFromLAF(boolean inherited) { }

  /**
   * The listener is dropped, unlike the host field, which notifies listeners of document changes.
   */
  public void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener) { }
}
