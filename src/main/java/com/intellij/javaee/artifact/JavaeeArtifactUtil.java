package com.intellij.javaee.artifact;

public class JavaeeArtifactUtil {
}
