// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactPropertiesProvider.
package com.intellij.packaging.artifacts;

public class ArtifactPropertiesProvider {
}
