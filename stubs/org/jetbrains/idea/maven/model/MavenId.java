// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.model.MavenId.
package org.jetbrains.idea.maven.model;

/**
 * This stub has no equals or hashCode, unlike IntelliJ's MavenId, which compares coordinates.
 */
public class MavenId {
  private final String myGroupId;
  private final String myArtifactId;
  private final String myVersion;

  public MavenId(String groupId, String artifactId, String version) {
    myGroupId = groupId;
    myArtifactId = artifactId;
    myVersion = version;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getArtifactId() {
    return myArtifactId;
  }

  public String getVersion() {
    return myVersion;
  }
}
