// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.server.MavenEmbedderWrapper.
package org.jetbrains.idea.maven.server;

public interface MavenEmbedderWrapper {
}
