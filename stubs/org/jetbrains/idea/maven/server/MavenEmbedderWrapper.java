// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.server.MavenEmbedderWrapper.
package org.jetbrains.idea.maven.server;

public interface MavenEmbedderWrapper {
  org.jetbrains.idea.maven.model.MavenArtifact resolve(org.jetbrains.idea.maven.model.MavenArtifactInfo info, java.util.List<Object> remoteRepositories)
    throws org.jetbrains.idea.maven.utils.MavenProcessCanceledException;
}
