/*
 * Defines the archived EAR artifact type, which pairs with the exploded EAR type and whose new
 * root is an archive element named after the artifact.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class EarArtifactType extends JavaeeApplicationArtifactType {
  public EarArtifactType() {
    super("ear", "JavaEE Application: Archive", true);
  }

  /**
   * Looks up the registered instance among all artifact types rather than creating a new one.
   */
  public static EarArtifactType getInstance() {
    return ContainerUtil.findInstance(getAllTypes(), EarArtifactType.class);
  }

  @Override
  protected ArtifactType getExplodedArtifactType() {
    return ExplodedEarArtifactType.getInstance();
  }

  @Override
  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    // The suggested file name for the artifact gets ".ear" appended, so a suggested name "app"
    // gives an archive "app.ear".
    return PackagingElementFactory.getInstance().createArchive(ArtifactUtil.suggestArtifactFileName(artifactName) + ".ear");
  }
}
