// Stand-in for the host IDE (not rebuilt): com.intellij.ui.AnActionButton.
package com.intellij.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * An action shown as a button of a toolbar decorator, knowing the component it works on.
 */
public abstract class AnActionButton extends com.intellij.openapi.actionSystem.AnAction {
  private boolean myEnabled = true;
  private JComponent myContextComponent;

  public AnActionButton() {
  }

  public AnActionButton(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  public JComponent getContextComponent() {
    return myContextComponent;
  }

  public void setContextComponent(JComponent contextComponent) {
    myContextComponent = contextComponent;
  }

  /**
   * Where a popup of the button opens: below its context component.
   */
  public com.intellij.ui.awt.RelativePoint getPreferredPopupPoint() {
    final Component component = myContextComponent;
    return new com.intellij.ui.awt.RelativePoint(component, new java.awt.Point(0, component != null ? component.getHeight() : 0));
  }
}
