package com.intellij.javaee.deployment;

public interface DeploymentView {
}
