package com.intellij.javaee;

public class DeploymentDescriptorsConstants {
}
