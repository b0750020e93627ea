/*
 * Registers the unpacked web application artifact type under the id "exploded-war"; the false
 * archive flag passed to the base matches a root that is a plain artifact directory, not an
 * archive.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

/**
 * Exploded form of a web application artifact; its archive form is WarArtifactType.
 */
public class ExplodedWarArtifactType extends WebApplicationArtifactType {
  public ExplodedWarArtifactType() {
    super("exploded-war", "Web Application: Exploded", false);
  }

  public static ExplodedWarArtifactType getInstance() {
    // Picks this type out of all registered artifact types; findInstance returns null when none is
    // of this class.
    return ContainerUtil.findInstance(getAllTypes(), ExplodedWarArtifactType.class);
  }

  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    // The artifact name is not used: every exploded web artifact gets the same kind of root.
    return PackagingElementFactory.getInstance().createArtifactRootElement();
  }
}
