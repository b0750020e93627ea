package com.intellij.javaee.deployment;

/**
 * Deploys a file (or folder) from outside the project.
 */
public interface ExternalFileDeploymentSource extends DeploymentSource {
}
