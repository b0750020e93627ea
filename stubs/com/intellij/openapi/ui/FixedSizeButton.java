// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.FixedSizeButton.
package com.intellij.openapi.ui;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A square button as high as the component it goes with (a text field's "..." button).
 */
public class FixedSizeButton extends JButton {
  private final JComponent myComponent;

  public FixedSizeButton() {
    this(null);
  }

  public FixedSizeButton(JComponent component) {
    myComponent = component;
  }

  public Dimension getPreferredSize() {
    final int size = myComponent != null ? myComponent.getPreferredSize().height : super.getPreferredSize().height;
    return new Dimension(size, size);
  }
}
