/*
 * Rewrites run configurations that hold JAVAEE_FACET children as artifact deployment settings. For
 * each facet entry whose DEPLOY option is true, it derives an artifact name from FACET_ID and the
 * deployment source. The entry's other attributes and children go into a settings element, and the
 * artifact is listed under an enabled BuildArtifacts option in the method element. The facet
 * entries and any old deployment child are then replaced by the serialized deployment state.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;

public class JavaeeRunConfigurationsConverter extends ConversionProcessor<RunManagerSettings> {
  @NonNls private static final String DEPLOY_OPTION = "DEPLOY";
  private final JavaeePackagingConverter myConverter;

  public JavaeeRunConfigurationsConverter(JavaeePackagingConverter converter) {
    myConverter = converter;
  }

  public boolean isConversionNeeded(RunManagerSettings runManagerSettings) {
    for (Element configuration : runManagerSettings.getRunConfigurations()) {
      // Returns true as soon as any configuration has a facet entry.
      if (!configuration.getChildren("JAVAEE_FACET").isEmpty()) {
        return true;
      }
    }
    return false;
  }

  public void process(RunManagerSettings runManagerSettings) throws CannotConvertException {
    for (Element configuration : runManagerSettings.getRunConfigurations()) {
      convertRunConfiguration(configuration);
    }
  }

  private void convertRunConfiguration(Element configuration) {
    List<Element> elements = JDOMUtil.getChildren(configuration, "JAVAEE_FACET");
    // Configurations without facet entries are left unchanged, so process can pass every
    // configuration through here.
    if (elements.isEmpty()) return;

    final List<String> artifactsToDeploy = new ArrayList<String>();
    final DeploymentSettingsImpl.DeploymentSettingsState deploymentState = new DeploymentSettingsImpl.DeploymentSettingsState();
    for (Element element : elements) {
      // A missing DEPLOY option, or any value other than "true", parses as false. Such entries are
      // skipped, and their settings are lost when the JAVAEE_FACET children are removed below.
      if (!Boolean.parseBoolean(JDomConvertingUtil.getOptionValue(element, DEPLOY_OPTION))) {
        continue;
      }
      final DeploymentSettingsImpl.ArtifactDeploymentSettingsState state = new DeploymentSettingsImpl.ArtifactDeploymentSettingsState();
      final String facetId = element.getAttributeValue("FACET_ID");
      final String deploymentSource = element.getAttributeValue("DEPLOYMENT_SOURCE_NAME");
      // Only a source name of exactly "exploded" picks the exploded artifact name. Any other
      // value, or no attribute, picks the archive name, for example "core:Web" rather than
      // "core:Web exploded".
      final String artifactName = myConverter.getArtifactName(facetId, "exploded".equals(deploymentSource));
      artifactsToDeploy.add(artifactName);
      state.setArtifactName(artifactName);

      final Element settings = new Element("settings");
      JDomConvertingUtil.copyAttributes(element, settings);
      // The facet id and source name are carried by the artifact name now, so they are dropped
      // from the copied settings. The DEPLOY option is also filtered out of the copied children.
      settings.removeAttribute("DEPLOYMENT_SOURCE_NAME");
      settings.removeAttribute("FACET_ID");
      JDomConvertingUtil.copyChildren(element, settings);
      JDomConvertingUtil.removeChildren(settings, JDomConvertingUtil.createOptionElementFilter(DEPLOY_OPTION));
      state.setSettings(settings);

      deploymentState.getDeploymentItems().add(state);
    }


    // When nothing is deployed, the method element is neither created nor changed.
    if (!artifactsToDeploy.isEmpty()) {
      Element methodElement = configuration.getChild("method");
      if (methodElement == null) {
        methodElement = new Element("method");
        configuration.addContent(methodElement);
      }
      // An existing BuildArtifacts option is reused, and enabled is forced to true. The new
      // artifact entries are appended after any that are already there.
      Element buildArtifactsOption = JDomConvertingUtil.findChild(methodElement, JDomConvertingUtil.createOptionElementFilter("BuildArtifacts"));
      if (buildArtifactsOption == null) {
        buildArtifactsOption = JDomConvertingUtil.createOptionElement("BuildArtifacts", "true");
        methodElement.addContent(buildArtifactsOption);
      }
      buildArtifactsOption.setAttribute("enabled", "true");
      for (String artifactName : artifactsToDeploy) {
        final Element artifactElement = new Element("artifact");
        artifactElement.setAttribute("name", artifactName);
        buildArtifactsOption.addContent(artifactElement);
      }
    }

    // Runs even when nothing was deployed, so every converted configuration ends with a deployment
    // element, possibly empty; default-valued fields are left out of it.
    configuration.removeChildren("JAVAEE_FACET");
    configuration.removeChild("deployment");
    configuration.addContent(XmlSerializer.serialize(deploymentState, new SkipDefaultValuesSerializationFilters()));
  }
}
