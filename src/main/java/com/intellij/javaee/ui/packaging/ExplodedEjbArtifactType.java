/*
 * Registers the unpacked EJB artifact type under the id "exploded-ejb"; the false archive flag
 * passed to the base matches a root that is a plain artifact directory, not an archive.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

/**
 * Exploded form of the EJB artifact; its archive form is EjbJarArtifactType.
 */
public class ExplodedEjbArtifactType extends EjbArtifactType {
  public ExplodedEjbArtifactType() {
    super("exploded-ejb", "EJB Application: Exploded", false);
  }

  public static ExplodedEjbArtifactType getInstance() {
    // Picks this type out of all registered artifact types; findInstance returns null when none is
    // of this class.
    return ContainerUtil.findInstance(getAllTypes(), ExplodedEjbArtifactType.class);
  }

  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    // The artifact name is not used: every exploded EJB artifact gets the same kind of root.
    return PackagingElementFactory.getInstance().createArtifactRootElement();
  }
}
