// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.ComplexPackagingElement.
package com.intellij.packaging.elements;

public abstract class ComplexPackagingElement<S> implements PackagingElement<S> {
  private final PackagingElementType myType;

  protected ComplexPackagingElement(PackagingElementType type) {
    myType = type;
  }

  public PackagingElementType getType() {
    return myType;
  }

  public abstract java.util.List<? extends PackagingElement<?>> getSubstitution(PackagingElementResolvingContext context, com.intellij.packaging.artifacts.ArtifactType artifactType);
}
