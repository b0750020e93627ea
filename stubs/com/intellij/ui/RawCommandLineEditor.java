// Stand-in for the host IDE (not rebuilt): com.intellij.ui.RawCommandLineEditor.
package com.intellij.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A field for a command line (parameters) as one text.
 */
public class RawCommandLineEditor extends JPanel {
  private final JTextField myTextField = new JTextField();

  public RawCommandLineEditor() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  public JTextField getTextField() {
    return myTextField;
  }
  private String myDialogCaption;
  /**
   * The caption is only stored; no dialog opens here.
   */
  public void setDialogCaption(String caption) {
    myDialogCaption = caption;
  }
}
