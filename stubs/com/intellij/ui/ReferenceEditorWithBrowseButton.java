// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ReferenceEditorWithBrowseButton.
package com.intellij.ui;

public class ReferenceEditorWithBrowseButton extends javax.swing.JPanel {
  private final EditorTextField myEditor;

  public ReferenceEditorWithBrowseButton(java.awt.event.ActionListener browseActionListener, EditorTextField editor, com.intellij.util.Function<String, com.intellij.openapi.editor.Document> documentFactory) {
    myEditor = editor;
    if (browseActionListener != null) addActionListener(browseActionListener);
  }

  public EditorTextField getEditorTextField() {
    return myEditor;
  }

  /**
   * Empty here; the host adds the listener to its browse button.
   */
  public void addActionListener(java.awt.event.ActionListener listener) {
  }

  public String getText() {
    return myEditor.getText();
  }
}
