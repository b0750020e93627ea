package com.intellij.javaee.deployment;

public class DeploymentManager {
}
