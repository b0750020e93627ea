// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.model.MavenArtifact.
package org.jetbrains.idea.maven.model;

public interface MavenArtifact {
  java.io.File getFile();
}
