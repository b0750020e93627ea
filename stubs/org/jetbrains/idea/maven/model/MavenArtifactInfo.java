// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.model.MavenArtifactInfo.
package org.jetbrains.idea.maven.model;

public class MavenArtifactInfo {
}
