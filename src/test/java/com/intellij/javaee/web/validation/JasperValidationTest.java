/*
 * Runs the registered JSP validator end to end on a web facet's exploded WAR artifact. The same
 * three pages are written to a source web directory and to the artifact output under pages/. The
 * facet maps that directory to "/pages", and the artifact's layout is the facet's resources
 * element. The validator instance lists the artifact's pages through getItems, and processItems
 * sends them through Jasper on the project JDK. The output consumer records each page that passed,
 * and the compile context records each error message as "url:line text". A final check loads the
 * runner class through a loader that sees only the runner's own class path entry.
 */
package com.intellij.javaee.web.validation;

import com.intellij.compiler.impl.FileSetCompileScope;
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
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.RootProvider;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.compiler.ArtifactBuildTarget;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.rt.jasper2.Jasper2Runner;
import com.intellij.util.PathUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** JSP validation on build: the registered validator finds the pages of a web facet's exploded artifact; they go through Jasper in a process of the project's JDK; errors point at the source pages in the facet's web resource directory. */
class JasperValidationTest {
  @Test
  void facetPagesAreFoundAndGoodPagesAreValidatedAndBrokenPageGivesAnErrorAtItsSourceLine(@TempDir File dir) throws Exception {
    File source = new File(dir, "web"), exploded = new File(dir, "out");
    new File(exploded, "pages").mkdirs();
    source.mkdirs();
    Map<String, String> pages = Map.of("good.jsp", "<%@ page contentType=\"text/html\" %>\n<html><%= 1 + 1 %></html>\n", "broken.jsp", "<html>\n<body>\n<% int x = 1;\n</body>\n</html>\n",
                                       "good.jspx", "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" version=\"2.0\"><html><jsp:expression>1 + 1</jsp:expression></html></jsp:root>\n");
    for (Map.Entry<String, String> page : pages.entrySet()) {
      Files.writeString(new File(source, page.getKey()).toPath(), page.getValue());
      Files.writeString(new File(exploded, "pages/" + page.getKey()).toPath(), page.getValue());
    }
    // The SDK's home is the java.home of the running JVM, so the validating process uses the same
    // Java. Its root provider lists no URLs.
    Sdk jdk = Dom.of(Sdk.class, Map.of("getName", "jdk", "getHomePath", System.getProperty("java.home"),
                                       "getRootProvider", Dom.of(RootProvider.class, Map.of("getUrls", new String[0]))));
    ProjectRootManager roots = Dom.of(ProjectRootManager.class, Map.of("getProjectSdk", jdk, "orderEntries", new OrderEnumerator(), "getFileIndex", Dom.of(ProjectFileIndex.class, Map.of())));
    // getComponent returns the root manager only when asked for ProjectRootManager, and null for
    // any other component class.
    Project project = Dom.of(Project.class, Map.of("getLocationHash", "test", "getComponent",
                                                   (Function<Object[], Object>)args -> args[0] == ProjectRootManager.class ? roots : null));
    // the web facet (of the registered type) puts its web resource directory at pages/; its artifact's layout is the facet's resources element
    WebFacetType type = null;
    for (FacetType<?, ?> facetType : new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType").getExtensions()) {
      if (facetType instanceof WebFacetType) type = (WebFacetType)facetType;
    }
    WebFacetConfigurationImpl configuration = (WebFacetConfigurationImpl)type.createDefaultConfiguration();
    // The URL is built from the source directory's path, so errors can be traced back to it from
    // "/pages" inside the artifact.
    configuration.setWebRoots(List.of(new WebRootData("file://" + source.getPath(), "/pages")));
    WebFacetImpl facet = new WebFacetImpl(type, Dom.of(Module.class, Map.of("getProject", project, "getName", "web")), "Web", configuration, null);
    new ExtensionPointName<ArtifactType>("com.intellij.packaging.artifactType").getExtensions();
    new ExtensionPointName<PackagingElementType<?>>("com.intellij.packaging.elementType").getExtensions();
    ArtifactType warType = ExplodedWarArtifactType.getInstance();
    CompositePackagingElement<?> root = warType.createRootElement("web");
    root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(facet));
    List<String> errors = new ArrayList<>();
    CompileContext context = Dom.of(CompileContext.class, Map.of("getProject", project, "getProgressIndicator", Dom.of(ProgressIndicator.class, Map.of()),
                                                                 "getCompileScope", new FileSetCompileScope(List.of(), new Module[0]),
                                                                 "addMessage", (Function<Object[], Object>)args -> errors.add(args[2] + ":" + args[3] + " " + args[1])));
    List<String> validated = new ArrayList<>();
    // The validator is picked from the registered compilers by its class, and its instance is
    // created for the context above.
    JasperArtifactValidatorInstance instance = (JasperArtifactValidatorInstance)new ExtensionPointName<Compiler>("com.intellij.compiler").findExtension(JasperArtifactValidator.class).createInstance(context);
    // The artifact writes to the exploded directory, where the pages sit under pages/ as the
    // facet's resources element puts them.
    ArtifactBuildTarget target = new ArtifactBuildTarget(Dom.of(Artifact.class, Map.of("getName", "web", "getOutputPath", exploded.getPath(), "getRootElement", root, "getArtifactType", warType)));

    List<GenericCompilerProcessingItem<JasperValidatorItem, VirtualFileWithDependenciesState, DummyPersistentState>> items = new ArrayList<>();
    for (JasperValidatorItem item : instance.getItems(target)) {
      // Each item is wrapped so that getItem returns it, which is all processItems is shown to
      // need from the wrapper.
      items.add(Dom.of(GenericCompilerProcessingItem.class, Map.of("getItem", item)));
    }
    instance.processItems(target, items, List.of(),
                          Dom.of(GenericCompilerInstance.OutputConsumer.class, Map.of("addProcessedItem", (Function<Object[], Object>)args -> validated.add(((JasperValidatorItem)args[0]).getJspFile().getName()))));

    // getItems yields all three pages, including the broken one.
    assertEquals(Set.of("good.jsp", "good.jspx", "broken.jsp"), items.stream().map(item -> item.getItem().getJspFile().getName()).collect(Collectors.toSet()));
    // Only the pages Jasper accepts are handed to addProcessedItem; broken.jsp is not.
    assertEquals(Set.of("good.jsp", "good.jspx"), Set.copyOf(validated));
    assertEquals(1, errors.size(), errors.toString());
    assertTrue(errors.get(0).startsWith("file://" + source.getPath() + "/broken.jsp:3 ") && errors.get(0).contains("Unterminated"), errors.get(0));
    // the validator names the runner's class in the IDE's process, where Jasper (and Ant) are not on the class path
    try (URLClassLoader withoutJasper = new URLClassLoader(new URL[]{new File(PathUtil.getJarPathForClass(Jasper2Runner.class)).toURI().toURL()}, ClassLoader.getPlatformClassLoader())) {
      Class.forName("com.intellij.rt.jasper2.Jasper2Runner", true, withoutJasper);
    }
  }
}
