/*
 * Acts out adding framework support for module web and checks what the one registered
 * FrameworkSupportCommunicator does. The exploded war artifact stored in the JavaEE support info
 * collector must reach the deployment settings of the run configuration that the collector also
 * holds. The run configuration, its server integration and its deployment provider are built by
 * Dom from maps of method names to results. The same support model that fed the collector is
 * handed to each communicator.
 */
package com.intellij.javaee.facet;

import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.PackagingElementFactory;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** After "Add framework support", the registered communicator runs the registered contributors. */
class FrameworkSupportCommunicatorTest {
  @Test
  void appServerContributorDeploysTheExplodedWar() {
    // the artifact types are the descriptor's
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.packaging.artifactType").getExtensions();
    final List<Object> deployed = new ArrayList<>();
    // The function gets the call's arguments. The first one is recorded in deployed, and the final
    // assertion shows it is the artifact being deployed.
    final DeploymentSettings settings = Dom.of(DeploymentSettings.class, Map.of("getOrCreateModel", (Function<Object[], Object>)args -> {
      deployed.add(args[0]);
      return null;
    }));
    // The provider reports a single supported type, exploded war, which is the type of the
    // artifact set below.
    final DeploymentProvider provider = Dom.impl(DeploymentProvider.class, Map.of("getSupportedArtifactTypes", List.of(ExplodedWarArtifactType.getInstance())));
    final AppServerIntegration integration = Dom.of(AppServerIntegration.class, Map.of("getDeploymentProvider", provider));
    final CommonModel runConfiguration = Dom.of(CommonModel.class, Map.of("getIntegration", integration, "getDeploymentSettings", settings));
    final Project project = Dom.of(Project.class, Map.of());
    // The artifact is added to the project's artifact manager as web:war exploded, with an empty
    // root element.
    final Artifact war = ArtifactManager.getInstance(project)
      .addArtifact("web:war exploded", ExplodedWarArtifactType.getInstance(), PackagingElementFactory.getInstance().createArtifactRootElement());

    final FrameworkSupportModel supportModel = Dom.of(FrameworkSupportModel.class, Map.of());
    final JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(supportModel);
    collector.setRunConfiguration(runConfiguration);
    // The war is stored under the exploded war type, the one type the deployment provider lists as
    // supported.
    collector.setArtifact(ExplodedWarArtifactType.getInstance(), war);

    final Module module = Dom.of(Module.class, Map.of("getProject", project, "getName", "web"));
    int communicators = 0;
    for (FrameworkSupportCommunicator communicator : FrameworkSupportCommunicator.EP_NAME.getExtensions()) {
      communicator.onFrameworkSupportAdded(module, Dom.of(ModifiableRootModel.class, Map.of()), List.of(), supportModel);
      communicators++;
    }
    // Exactly one communicator is registered, and it passed exactly the war, once, to
    // getOrCreateModel.
    assertEquals(1, communicators);
    assertEquals(List.of(war), deployed);
  }
}
