/*
 * Lets the user choose which source roots belong to a web facet. It reads the current list from
 * the WebFacetConfigurationImpl it is given and writes the user's choice back when apply is
 * called.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.SourceRootsSelectorConfigurable;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;

import java.util.Arrays;
import java.util.List;

public class WebSourceRootsConfigurable extends SourceRootsSelectorConfigurable {
  private final WebFacetConfigurationImpl myWebFacetConfiguration;

  public WebSourceRootsConfigurable(final FacetEditorContext context, final WebFacetConfigurationImpl facetConfiguration) {
    super(context, J2EEBundle.message("label.web.source.roots.text"));
    myWebFacetConfiguration = facetConfiguration;
    updateRootsList();
    // For a newly created facet, the configuration is set to all of the module's source root URLs,
    // got with getSourceRootUrls(false).
    if (context.isNewFacet()) {
      myWebFacetConfiguration.setSourceRoots(Arrays.asList(context.getRootModel().getSourceRootUrls(false)));
    }
  }

  protected List<String> getSourceRootsConfiguration() {
    return myWebFacetConfiguration.getSourceRoots();
  }

  /**
   * Replaces the stored list with the roots the user selected.
   */
  public void apply() {
    myWebFacetConfiguration.setSourceRoots(getConfiguredRoots());
  }
}
