package com.intellij.javaee.web.artifact;

public class WebArtifactUtil {
}
