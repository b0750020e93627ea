// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionGroup.
package com.intellij.openapi.actionSystem;

/**
 * An action made of actions (a toolbar, a menu or a popup).
 */
public abstract class ActionGroup extends AnAction {
  private boolean myPopup;

  public ActionGroup() {
  }

  public ActionGroup(String shortName, boolean popup) {
    super(shortName);
    myPopup = popup;
  }

  public boolean isPopup() {
    return myPopup;
  }

  public abstract AnAction[] getChildren(AnActionEvent e);

  public void actionPerformed(AnActionEvent e) {
  }
}
