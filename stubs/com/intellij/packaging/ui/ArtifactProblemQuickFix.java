// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactProblemQuickFix.
package com.intellij.packaging.ui;

public abstract class ArtifactProblemQuickFix {
  private final String myActionName;

  protected ArtifactProblemQuickFix(String actionName) {
    myActionName = actionName;
  }

  protected ArtifactProblemQuickFix() {
    this("Fix");
  }

  public String getActionName() {
    return myActionName;
  }

  public abstract void performFix(ArtifactEditorContext artifactEditorContext);
}
