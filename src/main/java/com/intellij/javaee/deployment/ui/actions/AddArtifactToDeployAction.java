/*
 * A toolbar button that adds artifacts to a deployment settings panel. It hands both its enabled
 * check and its click handling to one runnable built around that panel.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.packaging.impl.artifacts.PlainArtifactType;
import com.intellij.ui.AnActionButton;

public class AddArtifactToDeployAction extends AnActionButton {
  private final AddArtifactToDeployActionRunnable myRunnable;

  public AddArtifactToDeployAction(final DeploymentSettingsPanel panel) {
    super("Artifact...", null, PlainArtifactType.ARTIFACT_ICON);
    myRunnable = new AddArtifactToDeployActionRunnable(panel);
  }

  @Override
  public boolean isEnabled() {
    // The button turns off once every artifact the provider supports is already on the panel, or
    // when the project is the default one.
    return super.isEnabled() && !myRunnable.getAvailableArtifacts().isEmpty();
  }

  public void actionPerformed(final AnActionEvent e) {
    myRunnable.run(this);
  }
}
