// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactPropertiesProvider.
package com.intellij.packaging.artifacts;

/** Gives artifacts of the types it is available for their properties of one kind (by id). */
public abstract class ArtifactPropertiesProvider {
  private final String myId;

  protected ArtifactPropertiesProvider(String id) {
    myId = id;
  }

  public final String getId() {
    return myId;
  }

  public boolean isAvailableFor(ArtifactType type) {
    return true;
  }

  public abstract ArtifactProperties<?> createProperties(ArtifactType artifactType);
}
