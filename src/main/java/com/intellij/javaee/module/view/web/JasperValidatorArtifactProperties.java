/*
 * Holds one persisted flag on an artifact, saying whether to run the Jasper validator, and is
 * edited through JasperValidatorConfigurable. getState returns the object itself, so the flag is
 * written as the "run-jasper-validator" attribute, and loadState copies it back from the loaded
 * state.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.openapi.compiler.CompileContext;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.NotNull;

public class JasperValidatorArtifactProperties extends ArtifactProperties<JasperValidatorArtifactProperties> {
  private boolean myRunJasperValidator;

  @Override
  public ArtifactPropertiesEditor createEditor(@NotNull ArtifactEditorContext context) {
    return new JasperValidatorConfigurable(this);
  }

  @Override
  public JasperValidatorArtifactProperties getState() {
    return this;
  }

  @Override
  public void loadState(JasperValidatorArtifactProperties state) {
    // Only the flag is copied from the loaded object, which must be non-null.
    myRunJasperValidator = state.isRunJasperValidator();
  }

  @Attribute("run-jasper-validator")
  public boolean isRunJasperValidator() {
    return myRunJasperValidator;
  }

  public void setRunJasperValidator(boolean runJasperValidator) {
    myRunJasperValidator = runJasperValidator;
  }

  @Override
  public void onBuildFinished(@NotNull Artifact artifact, @NotNull CompileContext compileContext) {
    // nothing is done after the build
  }
}
