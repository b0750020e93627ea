// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ArtifactRootElementImpl.
package com.intellij.packaging.impl.elements;

public class ArtifactRootElementImpl {
}
