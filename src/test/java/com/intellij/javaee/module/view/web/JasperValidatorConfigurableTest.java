package com.intellij.javaee.module.view.web;

import org.junit.jupiter.api.Test;

import javax.swing.*;

import static org.junit.jupiter.api.Assertions.*;

class JasperValidatorConfigurableTest {
  @Test
  void editsTheRunValidatorFlag() {
    final JasperValidatorArtifactProperties properties = new JasperValidatorArtifactProperties();
    final JasperValidatorConfigurable configurable = (JasperValidatorConfigurable)properties.createEditor(null);
    final JCheckBox checkBox = (JCheckBox)configurable.createComponent();
    configurable.reset();
    assertFalse(checkBox.isSelected());
    assertFalse(configurable.isModified());

    checkBox.setSelected(true);
    assertTrue(configurable.isModified());
    configurable.apply();
    assertTrue(properties.isRunJasperValidator());
    assertFalse(configurable.isModified());
    assertFalse(new JasperValidatorProvider().isAvailableFor(null));
  }
}
