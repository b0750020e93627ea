// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.ManifestFileProvider.
package com.intellij.packaging.elements;

public interface ManifestFileProvider {
  java.util.List<String> getClasspathFromManifest(CompositePackagingElement<?> archiveRoot, com.intellij.packaging.artifacts.ArtifactType artifactType);
}
