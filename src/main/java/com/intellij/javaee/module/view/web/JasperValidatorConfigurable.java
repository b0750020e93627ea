/*
 * Binds one check box to the run-validator flag of the properties object. reset copies the flag
 * into the box, apply writes the box back, and isModified compares the two. createComponent must
 * run before the other three, since they read the box it builds.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.J2EEBundle;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;

import javax.swing.*;

/**
 * The artifact settings tab with one check box: whether the Jasper validator runs on the artifact's JSP pages.
 */
public class JasperValidatorConfigurable extends ArtifactPropertiesEditor {
  private final JasperValidatorArtifactProperties myProperties;
  /**
   * Null until createComponent runs.
   */
  private JCheckBox myRunValidatorCheckBox;

  public JasperValidatorConfigurable(JasperValidatorArtifactProperties properties) {
    myProperties = properties;
  }

  public String getTabName() {
    return J2EEBundle.message("tab.name.jasper.validator");
  }

  public JComponent createComponent() {
    myRunValidatorCheckBox = new JCheckBox(J2EEBundle.message("checkbox.run.jasper.validator"));
    return myRunValidatorCheckBox;
  }

  public boolean isModified() {
    // Example: a ticked box while the stored flag is false gives true, so there is something to
    // apply.
    return myRunValidatorCheckBox.isSelected() != myProperties.isRunJasperValidator();
  }

  public void apply() {
    // Writes straight into the properties object given to the constructor.
    myProperties.setRunJasperValidator(myRunValidatorCheckBox.isSelected());
  }

  public void reset() {
    myRunValidatorCheckBox.setSelected(myProperties.isRunJasperValidator());
  }
}
