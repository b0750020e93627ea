// Stand-in for the host IDE (not rebuilt): com.intellij.ui.components.panels.Wrapper.
package com.intellij.ui.components.panels;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * A panel holding one component, which can be replaced.
 */
public class Wrapper extends JPanel {
  public Wrapper() {
    super(new BorderLayout());
  }

  public void setContent(JComponent component) {
    removeAll();
    if (component != null) add(component, BorderLayout.CENTER);
    revalidate();
  }
}
