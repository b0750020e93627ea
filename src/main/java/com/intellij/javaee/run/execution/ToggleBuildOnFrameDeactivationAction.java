/*
 * A toggle action bound to one configuration's settings bean. isSelected reads the
 * UPDATE_ON_FRAME_DEACTIVATION flag, and setSelected writes the chosen state straight into that
 * field with no other side effect. The label, description and icon are fixed when the action is
 * constructed.
 */
package com.intellij.javaee.run.execution;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class ToggleBuildOnFrameDeactivationAction extends ToggleAction {
  /**
   * Loaded once per class and shared by every instance of the action.
   */
  private static final Icon ICON = IconLoader.getIcon("/javaee/buildOnFrameDeactivation.png");
  private final CommonStrategy myCommonStrategy;

  public ToggleBuildOnFrameDeactivationAction(final CommonStrategy commonStrategy) {
    super(J2EEBundle.message("action.name.build.on.frame.deactivation"), J2EEBundle.message("action.description.build.on.frame.deactivation"), ICON);
    myCommonStrategy = commonStrategy;
  }

  public boolean isSelected(final AnActionEvent e) {
    return myCommonStrategy.getSettingsBean().UPDATE_ON_FRAME_DEACTIVATION;
  }

  public void setSelected(final AnActionEvent e, final boolean state) {
    myCommonStrategy.getSettingsBean().UPDATE_ON_FRAME_DEACTIVATION = state;
  }
}
