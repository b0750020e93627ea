// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.ArtifactRootElement.
package com.intellij.packaging.elements;

public interface ArtifactRootElement<T> extends CompositePackagingElement<T> {
}
