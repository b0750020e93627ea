/*
 * Gives a run configuration's deployment models, looked up or created per artifact, together with
 * the artifacts it deploys.
 */
package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

/**
 * The deployments of a run configuration.
 */
public interface DeploymentSettings {
  List<DeploymentModel> getDeploymentModels();

  DeploymentModel getModel(Artifact artifact);

  DeploymentModel getOrCreateModel(Artifact artifact);

  List<Artifact> getDeployedArtifacts();
}
