package com.intellij.javaee.oss.admin;

public interface DeploymentStatusWrapper {
}
