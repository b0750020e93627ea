// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.utils.MavenArtifactUtil.
package org.jetbrains.idea.maven.utils;

public class MavenArtifactUtil {
  /** The artifact's file in a local repository: group/as/path/artifact/version/artifact-version.extension. */
  public static java.io.File getArtifactFile(java.io.File localRepository, org.jetbrains.idea.maven.model.MavenId id, String extension) {
    final String group = id.getGroupId() == null ? "" : id.getGroupId().replace('.', '/');
    return new java.io.File(localRepository, group + "/" + id.getArtifactId() + "/" + id.getVersion() + "/" +
                                             id.getArtifactId() + "-" + id.getVersion() + "." + extension);
  }
}
