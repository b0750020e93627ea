package com.intellij.javaee.module.view;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.*;

/**
 * An action of the Java EE views that is enabled and shown only where isActive says so.
 */
public abstract class JavaeeAbstractAction extends AnAction {
  protected JavaeeAbstractAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  protected abstract boolean isActive(AnActionEvent e);

  public void update(AnActionEvent e) {
    final boolean active = isActive(e);
    e.getPresentation().setEnabled(active);
    // Enabled and visible follow one flag, so an inactive action is hidden, not greyed out.
    e.getPresentation().setVisible(active);
  }
}
