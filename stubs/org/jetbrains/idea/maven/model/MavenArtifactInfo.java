// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.model.MavenArtifactInfo.
package org.jetbrains.idea.maven.model;

public class MavenArtifactInfo {
  private final MavenId myId;
  private final String myPackaging;
  private final String myClassifier;

  public MavenArtifactInfo(MavenId id, String packaging, String classifier) {
    myId = id;
    myPackaging = packaging;
    myClassifier = classifier;
  }

  public MavenId getId() {
    return myId;
  }

  public String getPackaging() {
    return myPackaging;
  }

  public String getClassifier() {
    return myClassifier;
  }
}
