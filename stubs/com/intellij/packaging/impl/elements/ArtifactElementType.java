// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ArtifactElementType.
package com.intellij.packaging.impl.elements;

public class ArtifactElementType implements com.intellij.packaging.elements.PackagingElementType<ArtifactPackagingElement> {
  public static final ArtifactElementType ARTIFACT_ELEMENT_TYPE = new ArtifactElementType();

  public String getId() {
    return "artifact";
  }

  public String getPresentableName() {
    return "Artifact";
  }
}
