/*
 * Adds artifacts to a deployment settings panel. The candidates are the artifacts that the panel's
 * deployment provider supports, minus those already added. If there is exactly one candidate it is
 * added directly; otherwise the user picks from a chooser dialog. Each chosen artifact is wrapped
 * in a project-level pointer and turned into a deployment source before the panel receives it.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.packaging.impl.ui.ChooseArtifactsDialog;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;

import java.util.Collections;
import java.util.List;

public class AddArtifactToDeployActionRunnable implements AnActionButtonRunnable {
  private final DeploymentSettingsPanel myPanel;

  public AddArtifactToDeployActionRunnable(final DeploymentSettingsPanel panel) {
    myPanel = panel;
  }

  public void run(final AnActionButton anActionButton) {
    final Project project = myPanel.getProject();
    final List<Artifact> supportedArtifacts = getAvailableArtifacts();
    // A single candidate is added without showing the dialog. With zero candidates, control still
    // reaches the dialog, which then lists nothing.
    if (supportedArtifacts.size() == 1) {
      addArtifact(project, supportedArtifacts.get(0));
      return;
    }

    final ChooseArtifactsDialog dialog = new ChooseArtifactsDialog(project, supportedArtifacts, "Select Artifacts to Deploy", "Selected artifacts will be deployed at server startup");
    dialog.show();
    if (dialog.isOK()) {
      final List<Artifact> chosen = dialog.getChosenElements();
      for (Artifact artifact : chosen) {
        addArtifact(project, artifact);
      }
    }
  }

  private void addArtifact(final Project project, final Artifact artifact) {
    // The deployment source is built from a pointer to the artifact that the project's pointer
    // manager creates, not from the artifact object itself.
    final ArtifactPointer pointer = ArtifactPointerManager.getInstance(project).createPointer(artifact);
    myPanel.addDeploymentModel(JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(pointer));
  }

  public List<Artifact> getAvailableArtifacts() {
    final Project project = myPanel.getProject();
    // The default project never offers candidates, so the add button stays disabled there.
    if (project.isDefault()) {
      return Collections.emptyList();
    }
    final DeploymentManager deploymentManager = DeploymentManager.getInstance(project);
    final List<Artifact> supportedArtifacts = deploymentManager
      .getSupportedArtifacts(myPanel.getDeploymentProvider());
    // Artifacts already on the panel are filtered out, so this path never offers the same artifact
    // twice.
    supportedArtifacts.removeAll(myPanel.getAddedArtifacts());
    return supportedArtifacts;
  }

}
