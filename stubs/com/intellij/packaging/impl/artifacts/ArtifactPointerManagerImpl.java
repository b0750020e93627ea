// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.ArtifactPointerManagerImpl, the artifact pointers of one project.
package com.intellij.packaging.impl.artifacts;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactPointer;

/** One pointer per artifact name, resolved against the project's artifacts. */
public class ArtifactPointerManagerImpl implements com.intellij.packaging.artifacts.ArtifactPointerManager {
  private final com.intellij.openapi.project.Project myProject;
  private final java.util.Map<String, ArtifactPointer> myPointers = new java.util.concurrent.ConcurrentHashMap<String, ArtifactPointer>();

  public ArtifactPointerManagerImpl(com.intellij.openapi.project.Project project) { myProject = project; }

  public ArtifactPointer createPointer(String name) {
    return myPointers.computeIfAbsent(name, n -> new ArtifactPointer() {
      public String getArtifactName() { return n; }
      public Artifact getArtifact() { return ArtifactManager.getInstance(myProject).findArtifact(n); }
    });
  }
}
