// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ArtifactPackagingElement.
package com.intellij.packaging.impl.elements;

public interface ArtifactPackagingElement {
}
