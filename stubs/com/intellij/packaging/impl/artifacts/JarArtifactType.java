// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.JarArtifactType.
package com.intellij.packaging.impl.artifacts;

public class JarArtifactType extends com.intellij.packaging.artifacts.ArtifactType {
  private static final JarArtifactType ourInstance = new JarArtifactType();

  public JarArtifactType() {
    super("jar", "Jar");
  }

  public static JarArtifactType getInstance() {
    return ourInstance;
  }
  /** A jar artifact's root is the jar archive itself. */
  public com.intellij.packaging.elements.CompositePackagingElement<?> createRootElement(String artifactName) {
    return com.intellij.packaging.elements.PackagingElementFactory.getInstance().createArchive(artifactName + ".jar");
  }
}
