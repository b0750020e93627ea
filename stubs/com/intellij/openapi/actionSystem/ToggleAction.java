// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ToggleAction.
package com.intellij.openapi.actionSystem;

/**
 * An action that switches a state on and off.
 */
public abstract class ToggleAction extends AnAction {
  public ToggleAction() {
  }

  public ToggleAction(String text) {
    super(text);
  }

  public ToggleAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  public abstract boolean isSelected(AnActionEvent e);

  public abstract void setSelected(AnActionEvent e, boolean state);

  /**
   * Unlike IntelliJ, the presentation's selected flag stays unset.
   */
  public final void actionPerformed(AnActionEvent e) {
    setSelected(e, !isSelected(e));
  }
}
