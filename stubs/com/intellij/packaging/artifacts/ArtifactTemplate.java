// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactTemplate.
package com.intellij.packaging.artifacts;

public class ArtifactTemplate {
  /**
   * Null here, while a real template gives a display name.
   */
  public java.lang.String getPresentableName() { return null; }
  public NewArtifactConfiguration createArtifact() { return null; }

  public static class NewArtifactConfiguration {
    private final com.intellij.packaging.elements.CompositePackagingElement<?> myRootElement;
    private final String myArtifactName;
    private final ArtifactType myArtifactType;

    public NewArtifactConfiguration(com.intellij.packaging.elements.CompositePackagingElement<?> rootElement, String artifactName, ArtifactType artifactType) {
      myRootElement = rootElement;
      myArtifactName = artifactName;
      myArtifactType = artifactType;
    }

    public com.intellij.packaging.elements.CompositePackagingElement<?> getRootElement() { return myRootElement; }
    public String getArtifactName() { return myArtifactName; }
    public ArtifactType getArtifactType() { return myArtifactType; }
  }
}
