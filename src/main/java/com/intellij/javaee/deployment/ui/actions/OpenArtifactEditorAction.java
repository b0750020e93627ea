/*
 * A toolbar button that opens the project's artifact settings for the artifact behind the panel's
 * selection. It is enabled only when exactly one artifact-based source is selected, and afterwards
 * it asks the panel to refresh its deployment models.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.ui.AnActionButton;
import com.intellij.util.IconUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class OpenArtifactEditorAction extends AnActionButton {
  private final DeploymentSettingsPanel myPanel;

  public OpenArtifactEditorAction(final DeploymentSettingsPanel deploymentSettingsPanel) {
    super("Edit Artifact", null, IconUtil.getEditIcon());
    myPanel = deploymentSettingsPanel;
  }

  public boolean isEnabled() {
    return getSelectedArtifact() != null;
  }

  @Nullable
  private Artifact getSelectedArtifact() {
    final List<DeploymentSource> sources = myPanel.getSelectedSources();
    // Selecting several sources, or a single source that is not artifact-based, yields null and so
    // disables the button.
    if (sources.size() == 1) {
      final DeploymentSource source = sources.get(0);
      if (source instanceof ArtifactDeploymentSource) {
        return ((ArtifactDeploymentSource)source).getArtifact();
      }
    }
    return null;
  }

  public void actionPerformed(final AnActionEvent e) {
    ModulesConfigurator.showArtifactSettings(myPanel.getProject(), getSelectedArtifact());
    // The refresh lets changes made in the artifact settings show up in the panel's models.
    myPanel.updateDeploymentModels();
  }
}
