// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider.
package com.intellij.packaging.impl.run;

public interface BuildArtifactsBeforeRunTaskProvider {
}
