// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.ArtifactAntGenerationContext.
package com.intellij.packaging.elements;

public interface ArtifactAntGenerationContext {
}
