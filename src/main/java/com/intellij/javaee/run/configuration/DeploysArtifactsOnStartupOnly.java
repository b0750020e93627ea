package com.intellij.javaee.run.configuration;

import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

/**
 * A server model that deploys its artifacts only when the server starts, without deployment
 * settings.
 */
public interface DeploysArtifactsOnStartupOnly {
  /**
   * The artifacts deployed when the server starts. A change needs a restart.
   */
  List<Artifact> getArtifactsToDeploy();
  boolean isResourcesReloadingSupported();
}
