package com.intellij.javaee.web.validation;

import com.intellij.facet.FacetType;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.javaee.web.facet.WebRootData;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.Compiler;
import com.intellij.openapi.compiler.generic.DummyPersistentState;
import com.intellij.openapi.compiler.generic.GenericCompilerInstance;
import com.intellij.openapi.compiler.generic.GenericCompilerProcessingItem;
import com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.RootProvider;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.compiler.ArtifactBuildTarget;
import com.intellij.packaging.elements.CompositePackagingElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** JSP validation on build: the registered validator's pages of a web facet's exploded artifact go through Jasper in a process of the project's JDK; errors point at the source pages in the facet's web resource directory. */
class JasperValidationTest {
  @Test
  void goodPageIsValidatedAndBrokenPageGivesAnErrorAtItsSourceLine(@TempDir File dir) throws Exception {
    File source = new File(dir, "web"), exploded = new File(dir, "out");
    new File(exploded, "pages").mkdirs();
    source.mkdirs();
    Map<String, String> pages = Map.of("good.jsp", "<%@ page contentType=\"text/html\" %>\n<html><%= 1 + 1 %></html>\n", "broken.jsp", "<html>\n<body>\n<% int x = 1;\n</body>\n</html>\n");
    for (Map.Entry<String, String> page : pages.entrySet()) {
      Files.writeString(new File(source, page.getKey()).toPath(), page.getValue());
      Files.writeString(new File(exploded, "pages/" + page.getKey()).toPath(), page.getValue());
    }
    Sdk jdk = Dom.of(Sdk.class, Map.of("getName", "jdk", "getHomePath", System.getProperty("java.home"),
                                       "getRootProvider", Dom.of(RootProvider.class, Map.of("getUrls", new String[0]))));
    ProjectRootManager roots = Dom.of(ProjectRootManager.class, Map.of("getProjectSdk", jdk, "orderEntries", new OrderEnumerator()));
    Project project = Dom.of(Project.class, Map.of("getLocationHash", "test", "getComponent",
                                                   (Function<Object[], Object>)args -> args[0] == ProjectRootManager.class ? roots : null));
    // the web facet (of the registered type) puts its web resource directory at pages/; its artifact's layout is the facet's resources element
    WebFacetType type = null;
    for (FacetType<?, ?> facetType : new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType").getExtensions()) {
      if (facetType instanceof WebFacetType) type = (WebFacetType)facetType;
    }
    WebFacetConfigurationImpl configuration = (WebFacetConfigurationImpl)type.createDefaultConfiguration();
    configuration.setWebRoots(List.of(new WebRootData("file://" + source.getPath(), "/pages")));
    WebFacetImpl facet = new WebFacetImpl(type, Dom.of(Module.class, Map.of("getProject", project, "getName", "web")), "Web", configuration, null);
    new ExtensionPointName<ArtifactType>("com.intellij.packaging.artifactType").getExtensions();
    ArtifactType warType = ExplodedWarArtifactType.getInstance();
    CompositePackagingElement<?> root = warType.createRootElement("web");
    root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(facet));
    List<String> errors = new ArrayList<>();
    CompileContext context = Dom.of(CompileContext.class, Map.of("getProject", project, "getProgressIndicator", Dom.of(ProgressIndicator.class, Map.of()),
                                                                 "addMessage", (Function<Object[], Object>)args -> errors.add(args[2] + ":" + args[3] + " " + args[1])));
    List<GenericCompilerProcessingItem<JasperValidatorItem, VirtualFileWithDependenciesState, DummyPersistentState>> items = new ArrayList<>();
    for (String name : List.of("good.jsp", "broken.jsp")) {
      items.add(Dom.of(GenericCompilerProcessingItem.class, Map.of("getItem", new JasperValidatorItem(LocalFileSystem.getInstance().findFileByIoFile(new File(source, name)), "pages/" + name, null, false))));
    }
    List<String> validated = new ArrayList<>();
    JasperArtifactValidatorInstance instance = (JasperArtifactValidatorInstance)new ExtensionPointName<Compiler>("com.intellij.compiler").findExtension(JasperArtifactValidator.class).createInstance(context);

    instance.processItems(new ArtifactBuildTarget(Dom.of(Artifact.class, Map.of("getName", "web", "getOutputPath", exploded.getPath(), "getRootElement", root, "getArtifactType", warType))), items, List.of(),
                          Dom.of(GenericCompilerInstance.OutputConsumer.class, Map.of("addProcessedItem", (Function<Object[], Object>)args -> validated.add(((JasperValidatorItem)args[0]).getJspFile().getName()))));

    assertEquals(List.of("good.jsp"), validated);
    assertEquals(1, errors.size(), errors.toString());
    assertTrue(errors.get(0).startsWith("file://" + source.getPath() + "/broken.jsp:3 ") && errors.get(0).contains("Unterminated"), errors.get(0));
  }
}
