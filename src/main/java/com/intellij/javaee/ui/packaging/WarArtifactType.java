/*
 * Defines the archived web application artifact type, whose root is a .war archive named after the
 * artifact and whose exploded counterpart is ExplodedWarArtifactType.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class WarArtifactType extends WebApplicationArtifactType {
  public WarArtifactType() {
    super("war", "Web Application: Archive", true);
  }

  public static WarArtifactType getInstance() {
    // Looks up the registered instance among all artifact types and returns null if none is
    // registered.
    return ContainerUtil.findInstance(getAllTypes(), WarArtifactType.class);
  }

  @Override
  protected ArtifactType getExplodedArtifactType() {
    return ExplodedWarArtifactType.getInstance();
  }

  @NotNull
  @Override
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    // Appends .war to the name that ArtifactUtil.suggestArtifactFileName suggests; if the
    // suggestion for an artifact named shop is shop, the archive is shop.war.
    return PackagingElementFactory.getInstance().createArchive(ArtifactUtil.suggestArtifactFileName(artifactName) + ".war");
  }
}
