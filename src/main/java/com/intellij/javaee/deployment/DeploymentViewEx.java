package com.intellij.javaee.deployment;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;

/**
 * A deployment view shown in a run console, with its toolbar actions.
 */
public interface DeploymentViewEx extends DeploymentView, Disposable {
  /**
   * Builds the toolbar actions for this view.
   */
  ActionGroup createActionGroup();
}
