package com.intellij.javaee.module.view;

import com.intellij.util.ui.FilePathSplittingPolicy;

import javax.swing.*;
import java.awt.*;

/**
 * A label showing a path (or class name) within the width of the given component; the splitting policy says where a
 * text too long for it may be cut.
 */
public class FilePathClipperComponent extends JPanel {
  private final JLabel myLabel = new JLabel();
  private final FilePathSplittingPolicy myPolicy;

  public FilePathClipperComponent(String text, JComponent widthComponent, Icon icon, FilePathSplittingPolicy policy) {
    super(new BorderLayout());
    myPolicy = policy;
    add(myLabel, BorderLayout.CENTER);
    setText(text);
    setClipperIcon(icon);
  }

  public void setText(String text) {
    myLabel.setText(text);
    // The tooltip holds the whole text, so it can still be read when the label is cut short.
    myLabel.setToolTipText(text);
  }

  public String getText() {
    return myLabel.getText();
  }

  public void setClipperIcon(Icon icon) {
    // A null icon leaves the label with text only.
    myLabel.setIcon(icon);
  }

  public void setColor(Color color) {
    myLabel.setForeground(color);
  }
}
