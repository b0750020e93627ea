// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactProperties.
package com.intellij.packaging.artifacts;

/** Properties of an artifact, kept as their state T. */
public abstract class ArtifactProperties<T> {
  public void onBuildStarted(Artifact artifact, com.intellij.openapi.compiler.CompileContext compileContext) {
  }

  public void onBuildFinished(Artifact artifact, com.intellij.openapi.compiler.CompileContext compileContext) {
  }

  public abstract com.intellij.packaging.ui.ArtifactPropertiesEditor createEditor(com.intellij.packaging.ui.ArtifactEditorContext context);

  public abstract T getState();

  public abstract void loadState(T state);
}
