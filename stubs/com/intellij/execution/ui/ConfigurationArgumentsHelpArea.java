// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.ConfigurationArgumentsHelpArea.
package com.intellij.execution.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A caption and a read-only text the user can copy, such as the VM options a runner adds.
 */
public class ConfigurationArgumentsHelpArea extends JPanel {
  private final JLabel myLabel = new JLabel();
  private final JTextArea myText = new JTextArea();

  public ConfigurationArgumentsHelpArea() {
    super(new BorderLayout());
    myText.setEditable(false);
    add(myLabel, BorderLayout.NORTH);
    add(myText, BorderLayout.CENTER);
  }

  public void setLabelText(String text) {
    myLabel.setText(text);
  }

  public void updateText(String text) {
    myText.setText(text);
  }
}
