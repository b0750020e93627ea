/*
 * Holds the application facet's settings by handing the descriptor metadata provider to the base
 * class. When asked for an editor, it registers a validator and returns no tabs.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.facet.JavaeeFacetConfigurationBase;
import com.intellij.javaee.facet.JavaeeFacetEditorValidator;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

/**
 * Settings of the Java EE application facet: its application descriptor.
 */
public class JavaeeApplicationFacetConfigurationImpl extends JavaeeFacetConfigurationBase implements JavaeeApplicationFacetConfiguration {
  public JavaeeApplicationFacetConfigurationImpl(final ConfigFileMetaDataProvider metaDataProvider) {
    super(metaDataProvider);
  }

  public FacetEditorTab[] createEditorTabs(final FacetEditorContext context, final FacetValidatorsManager validatorsManager) {
    // The cast requires the edited facet to be a JavaeeApplicationFacetImpl. The validator is
    // registered with the manager even though no tabs are shown.
    validatorsManager.registerValidator(new JavaeeFacetEditorValidator((JavaeeApplicationFacetImpl)context.getFacet(), context));
    // An empty array, so the facet adds no editor tabs.
    return new FacetEditorTab[0];
  }
}
