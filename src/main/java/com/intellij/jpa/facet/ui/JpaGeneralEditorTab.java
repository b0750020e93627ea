/*
 * Edits the facet configuration's default provider name in a single text field. reset copies the
 * name into the field, isModified compares the two, and apply writes the trimmed text back.
 */
package com.intellij.jpa.facet.ui;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.jpa.facet.JpaFacetConfigurationImpl;

import javax.swing.*;
import java.awt.*;

/**
 * The general tab of the JPA facet editor: the default JPA provider name.
 */
public class JpaGeneralEditorTab extends FacetEditorTab {
  private final JpaFacetConfigurationImpl myConfiguration;
  private final JTextField myProviderField = new JTextField(30);

  public JpaGeneralEditorTab(JpaFacetConfigurationImpl configuration, FacetEditorContext editorContext, FacetLibrariesValidator validator) {
    myConfiguration = configuration;
    // Fills the field in the constructor, so it holds the current value before createComponent
    // places it.
    reset();
  }

  public String getDisplayName() {
    return "General";
  }

  public JComponent createComponent() {
    final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.add(new JLabel("Default JPA provider:"));
    panel.add(myProviderField);
    return panel;
  }

  public boolean isModified() {
    final String current = myConfiguration.getDefaultJPAProviderName();
    // A null name and an empty field count as equal, but the untrimmed text is compared, so " x"
    // reads as modified against "x".
    return !myProviderField.getText().equals(current == null ? "" : current);
  }

  public void apply() {
    final String text = myProviderField.getText().trim();
    // Blank text is stored as null, which means no default provider.
    myConfiguration.setDefaultJPAProviderName(text.length() == 0 ? null : text);
  }

  public void reset() {
    final String current = myConfiguration.getDefaultJPAProviderName();
    myProviderField.setText(current == null ? "" : current);
  }

  public void disposeUIResources() {
  }
}
