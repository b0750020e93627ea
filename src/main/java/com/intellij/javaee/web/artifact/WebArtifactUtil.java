package com.intellij.javaee.web.artifact;

public abstract class WebArtifactUtil {
  public static WebArtifactUtil getInstance() {
    return com.intellij.openapi.components.ServiceManager.getService(WebArtifactUtil.class);
  }
  public abstract com.intellij.packaging.artifacts.ArtifactType getExplodedWarArtifactType();
  public abstract com.intellij.packaging.artifacts.ArtifactType getWarArtifactType();
}
