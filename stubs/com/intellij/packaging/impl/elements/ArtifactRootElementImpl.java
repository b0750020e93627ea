// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ArtifactRootElementImpl.
package com.intellij.packaging.impl.elements;

public class ArtifactRootElementImpl implements com.intellij.packaging.elements.ArtifactRootElement<Object> {
  private final java.util.List<com.intellij.packaging.elements.PackagingElement<?>> myChildren = new java.util.ArrayList<com.intellij.packaging.elements.PackagingElement<?>>();

  public com.intellij.packaging.elements.PackagingElementType getType() {
    // Null in this stub, where the host class returns the root element type.
    return null;
  }

  public String getName() {
    return "";
  }

  public java.util.List<com.intellij.packaging.elements.PackagingElement<?>> getChildren() {
    return myChildren;
  }
}
