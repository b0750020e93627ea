// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ArtifactPackagingElement.
package com.intellij.packaging.impl.elements;

/** An artifact included by name in another artifact's layout; it stands for the included artifact's layout. */
public class ArtifactPackagingElement extends com.intellij.packaging.elements.ComplexPackagingElement<Object> {
  private final String myArtifactName;

  public ArtifactPackagingElement(String artifactName) {
    super(ArtifactElementType.ARTIFACT_ELEMENT_TYPE);
    myArtifactName = artifactName;
  }

  public String getArtifactName() { return myArtifactName; }

  /** The artifact of that name among the context's artifacts, null when there is none. */
  public com.intellij.packaging.artifacts.Artifact findArtifact(com.intellij.packaging.elements.PackagingElementResolvingContext context) {
    return context.getArtifactModel().findArtifact(myArtifactName);
  }

  /** The included artifact's root children, or its root itself when the root is not the artifact root (an archive). */
  public java.util.List<? extends com.intellij.packaging.elements.PackagingElement<?>> getSubstitution(com.intellij.packaging.elements.PackagingElementResolvingContext context,
                                                                                                     com.intellij.packaging.artifacts.ArtifactType artifactType) {
    final com.intellij.packaging.artifacts.Artifact artifact = findArtifact(context);
    if (artifact == null) return null;
    final com.intellij.packaging.elements.CompositePackagingElement<?> root = artifact.getRootElement();
    return root instanceof com.intellij.packaging.elements.ArtifactRootElement ? root.getChildren() : java.util.Collections.singletonList(root);
  }

  public boolean isEqualTo(com.intellij.packaging.elements.PackagingElement<?> element) {
    return element instanceof ArtifactPackagingElement && myArtifactName.equals(((ArtifactPackagingElement)element).getArtifactName());
  }
}
