package com.intellij.jsf.facet;

import com.intellij.facet.ui.DefaultFacetSettingsEditor;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The default settings of new JSF facets. The facet keeps no settings, so the page is empty.
 */
public class DefaultFacesConfigurationEditor implements DefaultFacetSettingsEditor {
  private final Project myProject;

  public DefaultFacesConfigurationEditor(Project project) {
    myProject = project;
  }

  /**
   * A new empty panel on each call; with nothing to edit, isModified is always false and apply and
   * reset do nothing.
   */
  public JComponent createComponent() {
    return new JPanel();
  }

  public boolean isModified() {
    return false;
  }

  public void apply() {
  }

  public void reset() {
  }

  public void disposeUIResources() {
  }
}
