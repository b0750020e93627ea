// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider.
package com.intellij.packaging.impl.run;

public interface BuildArtifactsBeforeRunTaskProvider {
  /** The stand-in host keeps no before-run tasks. */
  static void setBuildArtifactBeforeRun(com.intellij.openapi.project.Project project, com.intellij.execution.configurations.RunConfiguration configuration,
                                        com.intellij.packaging.artifacts.Artifact artifact) {
  }
  /**
   * Does nothing here; the host adds or removes the artifact's build task.
   */
  static void setBuildArtifactBeforeRunOption(javax.swing.JPanel p0, com.intellij.packaging.artifacts.Artifact p1, boolean p2) { }
}
