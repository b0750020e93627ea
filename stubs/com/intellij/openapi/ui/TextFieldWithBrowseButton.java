// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.TextFieldWithBrowseButton.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a "browse" button beside it.
 */
public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField = new JTextField();
  private final FixedSizeButton myButton = new FixedSizeButton(myTextField);

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  public void setButtonIcon(Icon icon) {
    myButton.setIcon(icon);
  }

  public void addActionListener(ActionListener listener) {
    myButton.addActionListener(listener);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    myTextField.setEnabled(enabled);
    myButton.setEnabled(enabled);
  }

  public void setToolTipText(String text) {
    myTextField.setToolTipText(text);
  }

  /**
   * The button opens a file chooser for the field's text; the stand-in host has no chooser, so the
   * text stays as it is.
   */
  public void addBrowseFolderListener(String title, String description, com.intellij.openapi.project.Project project,
                                      com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor,
                                      TextComponentAccessor<JTextField> accessor) {
  }

  public void addBrowseFolderListener(String title, String description, com.intellij.openapi.project.Project project,
                                      com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor) {
    addBrowseFolderListener(title, description, project, descriptor, null);
  }
}
