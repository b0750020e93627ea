// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.utils.MavenArtifactUtil.
package org.jetbrains.idea.maven.utils;

public class MavenArtifactUtil {
}
