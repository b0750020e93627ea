// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.ComplexPackagingElementType.
package com.intellij.packaging.elements;

public abstract class ComplexPackagingElementType<E> implements PackagingElementType<E> {
  private final String myId;
  private final String myPresentableName;

  protected ComplexPackagingElementType(String id, String presentableName) {
    myId = id;
    myPresentableName = presentableName;
    // Registers itself when constructed; the IDE finds element types through an extension point.
    REGISTERED.add(this);
  }

  public String getId() {
    return myId;
  }

  public String getPresentableName() {
    return myPresentableName;
  }

  public abstract boolean canCreate(com.intellij.packaging.ui.ArtifactEditorContext context, com.intellij.packaging.artifacts.Artifact artifact);

  public abstract java.util.List<? extends E> chooseAndCreate(com.intellij.packaging.ui.ArtifactEditorContext context, com.intellij.packaging.artifacts.Artifact artifact, CompositePackagingElement<?> parent);

  public abstract E createEmpty(com.intellij.openapi.project.Project project);

  public String getShowContentActionText() {
    return "Show Content";
  }
}
