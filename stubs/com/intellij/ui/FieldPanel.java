// Stand-in for the host IDE (not rebuilt): com.intellij.ui.FieldPanel.
package com.intellij.ui;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;

/** A labelled text field with a browse button. */
public class FieldPanel extends JPanel {
  private final JLabel myLabel = new JLabel();
  private final JTextField myTextField = new JTextField(30);
  private final JButton myBrowseButton = new JButton("...");
  private ActionListener myBrowseButtonActionListener;
  private Runnable myChangeListener;

  public FieldPanel() {
    super(new BorderLayout());
    myLabel.setLabelFor(myTextField);
    add(myLabel, BorderLayout.NORTH);
    add(myTextField, BorderLayout.CENTER);
    add(myBrowseButton, BorderLayout.EAST);
    myTextField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) { changed(); }
      public void removeUpdate(DocumentEvent e) { changed(); }
      public void changedUpdate(DocumentEvent e) { changed(); }
    });
  }

  private void changed() {
    if (myChangeListener != null) myChangeListener.run();
  }

  public JPanel createComponent() {
    return this;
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

  public void setLabelText(String text) {
    myLabel.setText(text);
  }

  public void setChangeListener(Runnable changeListener) {
    myChangeListener = changeListener;
  }

  public void setBrowseButtonActionListener(ActionListener listener) {
    if (myBrowseButtonActionListener != null) myBrowseButton.removeActionListener(myBrowseButtonActionListener);
    myBrowseButtonActionListener = listener;
    if (listener != null) myBrowseButton.addActionListener(listener);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    myTextField.setEnabled(enabled);
    myBrowseButton.setEnabled(enabled);
  }
}
