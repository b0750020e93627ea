// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.PackagingElementPath.
package com.intellij.packaging.impl.artifacts;

public class PackagingElementPath {
  public static final PackagingElementPath EMPTY = new PackagingElementPath(null, null);
  private final PackagingElementPath myParentPath;
  private final com.intellij.packaging.elements.CompositePackagingElement<?> myLastElement;

  private PackagingElementPath(PackagingElementPath parentPath, com.intellij.packaging.elements.CompositePackagingElement<?> lastElement) {
    myParentPath = parentPath;
    myLastElement = lastElement;
  }

  public PackagingElementPath appendComposite(com.intellij.packaging.elements.CompositePackagingElement<?> element) {
    return new PackagingElementPath(this, element);
  }

  public com.intellij.packaging.elements.CompositePackagingElement<?> getLastParent() {
    return myLastElement;
  }

  /** The composite elements from the root down to the last one. */
  public java.util.List<com.intellij.packaging.elements.CompositePackagingElement<?>> getParents() {
    final java.util.LinkedList<com.intellij.packaging.elements.CompositePackagingElement<?>> result = new java.util.LinkedList<com.intellij.packaging.elements.CompositePackagingElement<?>>();
    for (PackagingElementPath path = this; path != null && path.myLastElement != null; path = path.myParentPath) {
      result.addFirst(path.myLastElement);
    }
    return result;
  }

  /** The names of the composite elements after the given ancestor, joined by the separator. */
  public String getPathStringFrom(String separator, com.intellij.packaging.elements.CompositePackagingElement<?> ancestor) {
    final StringBuilder builder = new StringBuilder();
    boolean started = ancestor == null;
    for (com.intellij.packaging.elements.CompositePackagingElement<?> element : getParents()) {
      if (!started) {
        started = element == ancestor;
        continue;
      }
      builder.append(separator).append(element.getName());
    }
    return builder.toString();
  }

  public String getPathString() {
    return getPathStringFrom("/", null);
  }

  public com.intellij.packaging.artifacts.Artifact findLastArtifact(com.intellij.packaging.elements.PackagingElementResolvingContext context) {
    // Always null in this stub, even when the path runs through an included artifact, while the
    // host class resolves that artifact.
    return null;
  }
  /**
   * Always a new empty list in this stub, whereas the host class returns the elements along the
   * path.
   */
  public java.util.List<com.intellij.packaging.elements.PackagingElement<?>> getAllElements() { return new java.util.ArrayList<com.intellij.packaging.elements.PackagingElement<?>>(); }
}
