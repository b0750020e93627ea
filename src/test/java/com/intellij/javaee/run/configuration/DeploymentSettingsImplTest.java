/*
 * Round-trips DeploymentSettingsImpl through a JDOM element, using a provider whose models store
 * one context attribute. getOrCreateModel keys models by deployment source, so the same external
 * file twice yields the existing model. writeTo and readFrom must keep the models' order, each
 * file path and each model's own setting. Reading a configuration with no deployment data empties
 * the list.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.*;

/** A run configuration's deployment list written to its element and read back. */
class DeploymentSettingsImplTest {
  /** A model that keeps a "context" setting. */
  static class Model extends DeploymentModel {
    /**
     * The attribute is always written, so a value of "" reads back as "" and not as the null that
     * getAttributeValue gives for a missing attribute.
     */
    String context = "";

    Model(DeploymentSource source) { super(null, source); }
    public void readExternal(Element element) { context = element.getAttributeValue("context"); }
    public void writeExternal(Element element) { element.setAttribute("context", context); }
  }

  static class Provider extends DeploymentProvider {
    public void doDeploy(Project project, J2EEServerInstance instance, DeploymentModel model) { }
    public void startUndeploy(J2EEServerInstance instance, DeploymentModel model) { }
    public void updateDeploymentStatus(J2EEServerInstance instance, DeploymentModel model) { }
    /**
     * Every model this provider creates is a Model, which the tests' casts depend on.
     */
    public DeploymentModel createNewDeploymentModel(CommonModel commonModel, DeploymentSource source) { return new Model(source); }
    public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(CommonModel commonModel, DeploymentSource source) { return null; }
    public Collection<? extends ArtifactType> getSupportedArtifactTypes() { return Collections.emptyList(); }
  }

  private final DeploymentSettingsImpl mySettings = new DeploymentSettingsImpl(null, null, new Provider());

  @Test
  void filesAndTheirSettingsSurviveWriteAndReadInOrder() throws Exception {
    JavaeeDeploymentUtil util = JavaeeDeploymentUtil.getInstance();
    File b = new File("/apps/b.war");
    File a = new File("/apps/a.ear");
    ((Model)mySettings.getOrCreateModel(util.createExternalFileDeploymentSource(b))).context = "/b";
    mySettings.getOrCreateModel(util.createExternalFileDeploymentSource(a));
    // The same file again gives the existing model.
    assertEquals(2, mySettings.getDeploymentModels().size());
    // b was added first, so it sits at index 0, and asking for b again returns that same object.
    assertSame(mySettings.getDeploymentModels().get(0), mySettings.getOrCreateModel(util.createExternalFileDeploymentSource(b)));

    Element configuration = new Element("configuration");
    mySettings.writeTo(configuration);
    DeploymentSettingsImpl read = new DeploymentSettingsImpl(null, null, new Provider());
    read.readFrom(configuration);

    assertEquals(2, read.getDeploymentModels().size());
    Model first = (Model)read.getDeploymentModels().get(0);
    // Both sides are made absolute before comparing, so the check does not depend on the form in
    // which the path was stored.
    assertEquals(b.getAbsolutePath(), new File(((ExternalFileDeploymentSource)first.getDeploymentSource()).getFilePath()).getAbsolutePath());
    // The first model read back is b's, with the "/b" set before writing, so order and settings
    // both survived.
    assertEquals("/b", first.context);
    assertEquals("", ((Model)read.getDeploymentModels().get(1)).context);
    // Only file sources were added, so no artifact appears among the deployed ones.
    assertTrue(read.getDeployedArtifacts().isEmpty());
  }

  @Test
  void configurationWithoutDeploymentClearsModels() throws Exception {
    mySettings.getOrCreateModel(JavaeeDeploymentUtil.getInstance().createExternalFileDeploymentSource(new File("/x.war")));
    // An element without deployment data leaves no models, which drops the model added above.
    mySettings.readFrom(new Element("configuration"));
    assertTrue(mySettings.getDeploymentModels().isEmpty());
  }
}
