/*
 * A stateless factory, shared through one instance, that wraps an artifact pointer or an external
 * file in the matching deployment source class, both of which are package-private.
 */
package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.ArtifactPointer;

import java.io.File;

/**
 * Makes the deployment sources.
 */
public class JavaeeDeploymentUtil {
  private static final JavaeeDeploymentUtil ourInstance = new JavaeeDeploymentUtil();

  public static JavaeeDeploymentUtil getInstance() {
    return ourInstance;
  }

  public ArtifactDeploymentSource createArtifactDeploymentSource(ArtifactPointer artifactPointer) {
    return new ArtifactDeploymentSourceImpl(artifactPointer);
  }

  public ExternalFileDeploymentSource createExternalFileDeploymentSource(File file) {
    return new ExternalFileDeploymentSourceImpl(file);
  }
}
