/*
 * Tests for the EJB, Java EE application and JPA framework support providers, each fetched from
 * the framework-support extension point by its class. They check three things: the descriptor each
 * provider writes into a temporary content root, the versions and libraries each one offers, and
 * the two exploded artifacts that adding support creates. Root models and modules are Dom proxies
 * that answer only the calls the providers make. In the artifact test, the providers add their
 * support first and the registered communicators are told afterwards, so the EAR layout can then
 * refer to the EJB artifact.
 */
package com.intellij.javaee.facet;

import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator;
import com.intellij.javaee.application.facet.JavaeeApplicationFrameworkSupportProvider;
import com.intellij.javaee.ejb.facet.EjbFacetFrameworkSupportProvider;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.jpa.facet.JpaFrameworkSupportProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaeeFrameworkSupportProviderTest {
  private static ModifiableRootModel contentRoot(Path dir) {
    return (ModifiableRootModel)Proxy.newProxyInstance(ModifiableRootModel.class.getClassLoader(), new Class<?>[]{ModifiableRootModel.class},
      (p, m, a) -> "getContentRootUrls".equals(m.getName()) ? new String[]{"file://" + dir.toString().replace('\\', '/')} : null);
  }

  /**
   * Returns the single registered provider instance of the given class, and fails the test when
   * none is registered.
   */
  private static <T extends FrameworkSupportProvider> T provider(Class<T> type) {
    // The result is discarded; the call matters only because it loads the facet types before any
    // provider is looked up.
    ExtensionPointName.create("com.intellij.facetType").getExtensions(); // the host creates the facet types first
    // findExtension returns the registered extension that is an instance of type, or null, which
    // the next line turns into a failure.
    final T provider = ExtensionPointName.<FrameworkSupportProvider>create("com.intellij.frameworkSupport").findExtension(type);
    assertNotNull(provider);
    return provider;
  }

  /** Adding the support writes the descriptor of the chosen version from its template. */
  @Test
  void supportWritesTheDescriptorOfTheChosenVersion(@TempDir Path dir) throws Exception {
    // The facet argument is null, so onFacetCreated must write the descriptor from the root model
    // and the version alone, placing it under META-INF of the one content root.
    provider(EjbFacetFrameworkSupportProvider.class).onFacetCreated(null, contentRoot(dir), new FrameworkVersion("3.0"));
    final String ejbJar = Files.readString(dir.resolve("META-INF/ejb-jar.xml"), StandardCharsets.UTF_8);
    // Passing the file text as the message shows the whole descriptor when either check fails.
    assertTrue(ejbJar.contains("<ejb-jar") && ejbJar.contains("version=\"3.0\""), ejbJar);

    // The same directory is reused, so application.xml is written beside the ejb-jar.xml from the
    // step above.
    provider(JavaeeApplicationFrameworkSupportProvider.class).onFacetCreated(null, contentRoot(dir), new FrameworkVersion("1.3"));
    final String application = Files.readString(dir.resolve("META-INF/application.xml"), StandardCharsets.UTF_8);
    // Version 1.3 is checked through the text of its DTD identifier, because this descriptor is
    // matched on that text rather than on a version attribute.
    assertTrue(application.contains("DTD J2EE Application 1.3"), application);
  }

  /** A module without content roots has no descriptor, so the support check finds the support not added yet. */
  @Test
  void supportIsNotAddedToAModuleWithoutContentRoots() {
    // A Dom module with an empty answer map returns null or false from every call, so it has no
    // content roots; the FacetsProvider keeps all of its default methods.
    assertFalse(provider(EjbFacetFrameworkSupportProvider.class).isSupportAlreadyAdded(Dom.of(Module.class, Map.of()), new FacetsProvider() {}));
  }

  /** Each version the supports offer carries the libraries that its bundled library list names for it. */
  @Test
  void versionsOfferTheirBundledLibraries() {
    // Every EJB version must carry at least one library; the version name is the failure message.
    for (FrameworkVersion version : provider(EjbFacetFrameworkSupportProvider.class).getVersions()) {
      assertTrue(version.getLibraries().length > 0, version.getVersionName());
    }
    // The JPA versions come in order, the 1.0 library first and the 2.0 library second.
    final List<FrameworkVersion> jpa = provider(JpaFrameworkSupportProvider.class).getVersions();
    // Arrays.toString prints each library through its toString, so this passes only if that string
    // is the jar file name.
    assertEquals("[persistence-api-1.0.jar]", Arrays.toString(jpa.get(0).getLibraries()));
    assertEquals("[persistence-api-2.0.jar]", Arrays.toString(jpa.get(1).getLibraries()));
  }

  /** Adding EJB and Java EE Application support keeps their exploded artifacts in the project; the EAR's layout then holds the EJB artifact as ejb.jar. */
  @Test
  void supportKeepsTheArtifactsAndTheEarIncludesTheEjbArtifact(@TempDir Path dir) {
    // Artifact types are loaded before any support adds artifacts, as the facet types are in
    // provider().
    ExtensionPointName.create("com.intellij.packaging.artifactType").getExtensions(); // the host creates the artifact types first
    final Project project = Dom.of(Project.class, Map.of());
    // The module name "shop" becomes the prefix of the EAR artifact name looked up below.
    final Module module = Dom.of(Module.class, Map.of("getProject", project, "getName", "shop"));
    // The root URL has the same form as in contentRoot(); the source root below is that URL plus
    // "/src".
    final String root = "file://" + dir.toString().replace('\\', '/');
    final ModifiableRootModel rootModel =
      Dom.of(ModifiableRootModel.class, Map.of("getContentRootUrls", new String[]{root}, "getSourceRootUrls", new String[]{root + "/src"}));
    // The same support model object goes to both configurables and to every communicator.
    final FrameworkSupportModel supportModel = new FrameworkSupportModel() {};
    // EJB support is added before the Java EE application support, so the EJB artifact already
    // exists when the application support runs.
    provider(EjbFacetFrameworkSupportProvider.class).createConfigurable(supportModel).addSupport(module, rootModel, null);
    provider(JavaeeApplicationFrameworkSupportProvider.class).createConfigurable(supportModel).addSupport(module, rootModel, null);
    // The communicators run only after both supports are added; the empty list is passed as their
    // list argument.
    for (FrameworkSupportCommunicator communicator : FrameworkSupportCommunicator.EP_NAME.getExtensions()) {
      communicator.onFrameworkSupportAdded(module, rootModel, List.of(), supportModel);
    }

    final ArtifactManager manager = ArtifactManager.getInstance(project);
    // Exactly two artifacts must exist: the exploded EJB artifact and the exploded EAR.
    assertEquals(2, manager.getArtifacts().length);
    final Artifact ejb = manager.getArtifactsByType(ExplodedEjbArtifactType.getInstance()).iterator().next();
    // The EAR artifact is named from the module name, which gives "shop:ear exploded".
    final Artifact ear = manager.findArtifact("shop:ear exploded");
    assertSame(ExplodedEarArtifactType.getInstance(), ear.getArtifactType());
    // The relative path "ejb.jar" is resolved inside the EAR root, and the first element found
    // there is the composite for the EJB jar.
    final CompositePackagingElement<?> ejbJar =
      (CompositePackagingElement<?>)ArtifactUtil.findByRelativePath(ear.getRootElement(), "ejb.jar", manager.getResolvingContext(), ear.getArtifactType()).get(0);
    // The first child of that jar element must be a reference to another artifact, not copied
    // content.
    final ArtifactPackagingElement included = assertInstanceOf(ArtifactPackagingElement.class, ejbJar.getChildren().get(0));
    // That reference must resolve to the very artifact the manager lists under the exploded EJB
    // type.
    assertSame(ejb, included.findArtifact(manager.getResolvingContext()));
  }
}
