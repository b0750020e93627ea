// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.deployment.DeploymentUtil.
package com.intellij.openapi.deployment;

public class DeploymentUtil {
}
