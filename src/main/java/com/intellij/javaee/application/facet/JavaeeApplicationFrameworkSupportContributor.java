/*
 * Fills in the project structure when Java EE application support is added. In the exploded EAR
 * artifact it creates one directory that wraps the exploded WAR artifact and another that wraps
 * the exploded EJB artifact. It also adds module entries for the exploded EAR artifact to the
 * application descriptor root. Each step runs only when the model provides the artifact that step
 * needs.
 */
package com.intellij.javaee.application.facet;

import com.intellij.javaee.application.JavaeeDescriptorUtil;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributorBase;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.util.text.UniqueNameGenerator;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationFrameworkSupportContributor extends JavaeeFrameworkSupportContributorBase {

  @Override
  protected void setupExplodedEarArtifact(@NotNull final ModifiableArtifact artifact, final JavaeeFrameworkSupportContributionModel model) {
    final PackagingElementFactory factory = PackagingElementFactory.getInstance();
    final CompositePackagingElement<?> rootElement = artifact.getRootElement();
    // One generator names both directories, so each name is checked against the names already
    // issued in this call.
    final UniqueNameGenerator nameGenerator = new UniqueNameGenerator();
    final Artifact webArtifact = model.getExplodedWarArtifact();
    if (webArtifact != null) {
      // The first name generated here is "web.war": empty prefix, base "web", suffix ".war".
      final CompositePackagingElement<?> element = factory.createDirectory(nameGenerator.generateUniqueName("", "web", ".war"));
      element.addOrFindChild(factory.createArtifactElement(webArtifact, model.getProject()));
      // addOrFindChild reuses a matching child instead of adding a duplicate.
      rootElement.addOrFindChild(element);
    }

    final Artifact ejbArtifact = model.getExplodedEjbArtifact();
    if (ejbArtifact != null) {
      // Same pattern as the web case, with a directory named from "ejb" and ".jar".
      final CompositePackagingElement<?> element = factory.createDirectory(nameGenerator.generateUniqueName("", "ejb", ".jar"));
      element.addOrFindChild(factory.createArtifactElement(ejbArtifact, model.getProject()));
      rootElement.addOrFindChild(element);
    }
  }

  @Override
  protected void setupApplicationXml(final JavaeeApplication jamRoot, final JavaeeFrameworkSupportContributionModel model) {
    final Artifact artifact = model.getExplodedEarArtifact();
    // With no exploded EAR artifact there are no modules to add, and the descriptor is left
    // unchanged.
    if (artifact != null) {
      JavaeeDescriptorUtil.addModules(jamRoot, artifact, model.getProject());
    }
  }

}
