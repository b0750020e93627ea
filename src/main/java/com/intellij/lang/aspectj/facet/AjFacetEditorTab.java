/*
 * Settings tab that connects an AjFacetConfiguration to an AjFacetPanel. reset copies the stored
 * values into the panel, isModified compares the two, and apply writes the panel's values back.
 * The panel exists only between createComponent and disposeUIResources, so the other calls need
 * the component to be created first.
 */
package com.intellij.lang.aspectj.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class AjFacetEditorTab extends FacetEditorTab {

  private final AjFacetConfiguration myConfiguration;
  private final FacetEditorContext myEditorContext;
  private AjFacetPanel myFacetPanel;

  public AjFacetEditorTab(@NotNull AjFacetConfiguration configuration, @NotNull FacetEditorContext editorContext) {
    myConfiguration = configuration;
    myEditorContext = editorContext;
  }

  @Nls public String getDisplayName() {
    return null;
  }

  @Override
  public JComponent createComponent() {
   myFacetPanel = new AjFacetPanel(myEditorContext.getModule());
   return myFacetPanel.getComponent();
  }

  @Override
  public boolean isModified() {
    // The entry lists are compared with equals, so a change in the order of entries also counts as
    // a modification.
    return myConfiguration.overrideAspectPath != myFacetPanel.isOverrideAspectPath()
           || !myFacetPanel.getAspectPathEntries().equals(myConfiguration.aspectPath);
  }

  @Override
  public String getHelpTopic() {
    return "AspectJ_Facet";
  }

  @Override
  public void apply() throws ConfigurationException {
    myConfiguration.overrideAspectPath = myFacetPanel.isOverrideAspectPath();
    // The list returned by the panel becomes the stored aspect path.
    myConfiguration.aspectPath = myFacetPanel.getAspectPathEntries();
  }

  @Override
  public void reset() {
    myFacetPanel.setOverrideAspectPath(myConfiguration.overrideAspectPath);
    myFacetPanel.setAspectPathEntries(myConfiguration.aspectPath);
  }

  @Override
  public void disposeUIResources() {
    // After this, isModified, apply and reset have no panel to use until createComponent runs
    // again.
    myFacetPanel = null;
  }
}
