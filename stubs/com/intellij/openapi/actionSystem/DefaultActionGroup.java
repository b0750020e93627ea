// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DefaultActionGroup.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An action group holding the actions added to it, in order.
 */
public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myActions = new ArrayList<AnAction>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(String shortName, boolean popup) {
    super(shortName, popup);
  }

  public DefaultActionGroup(AnAction... actions) {
    myActions.addAll(Arrays.asList(actions));
  }

  public void add(AnAction action) {
    myActions.add(action);
  }

  public void addAll(AnAction... actions) {
    myActions.addAll(Arrays.asList(actions));
  }

  public void addSeparator() {
    myActions.add(Separator.getInstance());
  }

  public AnAction[] getChildren(AnActionEvent e) {
    return myActions.toArray(new AnAction[myActions.size()]);
  }

  public int getChildrenCount() {
    return myActions.size();
  }
  public AnAction[] getChildActionsOrStubs() {
    return myActions.toArray(new AnAction[0]);
  }
}
