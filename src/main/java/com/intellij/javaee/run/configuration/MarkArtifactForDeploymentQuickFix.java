package com.intellij.javaee.run.configuration;

import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.packaging.artifacts.Artifact;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.List;

/**
 * Quick fix for a configuration that deploys nothing: marks the first available artifact for
 * deployment in the deployment settings editor of the focused window.
 */
class MarkArtifactForDeploymentQuickFix implements Runnable {
  private final List<Artifact> myArtifacts;

  MarkArtifactForDeploymentQuickFix(List<Artifact> artifacts) {
    myArtifacts = artifacts;
  }

  /**
   * Drops deployments of artifacts that no longer exist from the open editor, after the artifact
   * settings were edited.
   */
  static void updateDeploymentSettingsPanel() {
    final DeploymentSettingsPanel panel = findOpenPanel();
    if (panel != null) {
      panel.updateDeploymentModels();
    }
  }

  public void run() {
    final DeploymentSettingsPanel panel = findOpenPanel();
    // Only the first artifact is marked. With no artifacts, or no open editor, nothing happens.
    if (panel != null && !myArtifacts.isEmpty()) {
      panel.markForDeployment(myArtifacts.get(0));
    }
  }

  private static DeploymentSettingsPanel findOpenPanel() {
    // Only the window holding keyboard focus is searched. With no focused window, no panel is
    // found.
    final Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
    return window != null ? find(window) : null;
  }

  /**
   * Depth-first: a component's own panel comes before its children's, and the first panel found
   * wins.
   */
  private static DeploymentSettingsPanel find(Component component) {
    final DeploymentSettingsPanel panel = DeploymentSettingsPanel.getPanelByComponent(component);
    if (panel != null) return panel;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        final DeploymentSettingsPanel found = find(child);
        if (found != null) return found;
      }
    }
    return null;
  }
}
