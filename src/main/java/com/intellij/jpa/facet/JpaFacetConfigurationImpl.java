/*
 * Holds the settings of a JPA facet: a validation flag, a default provider name, a map from unit
 * names to data source names, and the descriptor file set. readExternal and writeExternal move
 * these values to and from a JDOM element under fixed keys, with the descriptor set writing into
 * the same element. createEditorTabs builds the single settings tab and registers a library
 * validator for the facet's JPA version.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetEditorsFactory;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.facet.ui.JpaGeneralEditorTab;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizer;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;

public class JpaFacetConfigurationImpl implements JpaFacetConfiguration {
  /**
   * These keys name the stored values, so renaming one stops older saved configurations from
   * loading that value.
   */
  @NonNls private static final String DATASOURCE_MAPPING = "datasource-mapping";
  @NonNls private static final String FACTORY_ENTRY = "factory-entry";
  @NonNls private static final String VALIDATION_ENABLED = "validation-enabled";
  @NonNls private static final String PROVIDER_NAME = "provider-name";

  /**
   * Starts as true until readExternal replaces it with the stored value.
   */
  private boolean myValidationEnabled = true;
  private String myDefaultProviderName;
  /**
   * Final and handed out directly, so callers edit it in place, and readExternal fills this same
   * instance.
   */
  private final Map<String,String> myUnitToDataSourceMap = new HashMap<String, String>();
  private final ConfigFileInfoSet myDescriptorsConfiguration;

  public JpaFacetConfigurationImpl(final ConfigFileInfoSet descriptorsConfiguration) {
    myDescriptorsConfiguration = descriptorsConfiguration;
  }


  public ConfigFileInfoSet getDescriptorsConfiguration() {
    return myDescriptorsConfiguration;
  }

  public FacetEditorTab[] createEditorTabs(final FacetEditorContext editorContext, final FacetValidatorsManager validatorsManager) {
    // Assumes the edited facet is a JpaFacet; any other facet type would fail this cast.
    final JpaFacet facet = (JpaFacet)editorContext.getFacet();
    final JpaVersion jpaVersion = JpaUtil.getJpaVersion(facet);

    final FacetEditorsFactory editorsFactory = FacetEditorsFactory.getInstance();
    // The validator checks for the libraries required by this facet's JPA version, using the
    // version title in its description.
    final FacetLibrariesValidator validator = editorsFactory
      .createLibrariesValidator(JpaUtil.getJpaLibraryInfos(jpaVersion), new FacetLibrariesValidatorDescription(jpaVersion.getVersionTitle()),
                                editorContext, validatorsManager);
    // Registering it lets the validators manager run this library check while the facet is being
    // edited.
    validatorsManager.registerValidator(validator);
    return new FacetEditorTab[] { new JpaGeneralEditorTab(this, editorContext, validator) };
  }

  public void readExternal(final Element element) throws InvalidDataException {
    myValidationEnabled = JDOMExternalizer.readBoolean(element, VALIDATION_ENABLED);
    myDefaultProviderName = JDOMExternalizer.readString(element, PROVIDER_NAME);
    // Entries are read into the existing map object rather than a new one.
    JDOMExternalizer.readMap(element, myUnitToDataSourceMap, DATASOURCE_MAPPING, FACTORY_ENTRY);
    // The descriptor set reads its own data from the same element, after the values above.
    myDescriptorsConfiguration.readExternal(element);
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    JDOMExternalizer.write(element, VALIDATION_ENABLED, myValidationEnabled);
    JDOMExternalizer.write(element, PROVIDER_NAME, myDefaultProviderName);
    JDOMExternalizer.writeMap(element, myUnitToDataSourceMap, DATASOURCE_MAPPING, FACTORY_ENTRY);
    myDescriptorsConfiguration.writeExternal(element);
  }

  /**
   * Returns the live map, so changes made through it are what writeExternal later saves.
   */
  public Map<String, String> getUnitToDataSourceMap() {
    return myUnitToDataSourceMap;
  }

  public String getDefaultJPAProviderName() {
    return myDefaultProviderName;
  }

  public void setDefaultJPAProviderName(final String defaultJPAProviderName) {
    myDefaultProviderName = defaultJPAProviderName;
  }
}
