/*
 * Defines the archived EJB jar artifact type, paired with the exploded EJB type, whose new root is
 * an archive element named "<suggested name>.jar".
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class EjbJarArtifactType extends EjbArtifactType {
  public EjbJarArtifactType() {
    super("ejb-jar", "EJB Application: Archive", true);
  }

  /**
   * Finds the registered instance among all artifact types instead of constructing one.
   */
  public static EjbJarArtifactType getInstance() {
    return ContainerUtil.findInstance(getAllTypes(), EjbJarArtifactType.class);
  }

  @Override
  protected ArtifactType getExplodedArtifactType() {
    return ExplodedEjbArtifactType.getInstance();
  }

  @Override
  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    // The suggested file name gets ".jar" appended, so the suggested name "ejb" gives "ejb.jar".
    return PackagingElementFactory.getInstance().createArchive(ArtifactUtil.suggestArtifactFileName(artifactName) + ".jar");
  }
}
