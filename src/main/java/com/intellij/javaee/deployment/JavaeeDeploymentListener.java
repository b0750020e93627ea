package com.intellij.javaee.deployment;

public abstract class JavaeeDeploymentListener {
}
