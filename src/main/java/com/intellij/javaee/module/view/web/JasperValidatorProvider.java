/*
 * Registers artifact properties under the id "jasper-validator". isAvailableFor returns false for
 * every artifact type, and createProperties returns a new JasperValidatorArtifactProperties whose
 * flag starts out false.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;
import com.intellij.packaging.artifacts.ArtifactType;

import org.jetbrains.annotations.NotNull;

public class JasperValidatorProvider extends ArtifactPropertiesProvider {
  public JasperValidatorProvider() {
    super("jasper-validator");
  }

  public boolean isAvailableFor(@NotNull ArtifactType type) {
    return false;
  }

  @NotNull
  public ArtifactProperties<?> createProperties(@NotNull ArtifactType artifactType) {
    return new JasperValidatorArtifactProperties();
  }
}
