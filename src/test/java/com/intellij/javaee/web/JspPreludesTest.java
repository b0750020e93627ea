/*
 * Builds a project with one module out of Dom objects and gives it a web facet of the registered
 * type. The facet's web root is the temporary folder's web directory, and its web.xml model holds
 * two jsp-property-groups. JSP pages are then made through the registered view provider factory,
 * and WebUtil is asked for their preludes and codas. The module is reached through the project's
 * ModuleManager, and its facet and content root through the module's getComponent answers. Each
 * page's path relative to the web root decides which group patterns match.
 */
package com.intellij.javaee.web;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.model.xml.web.JspConfig;
import com.intellij.javaee.model.xml.web.JspPropertyGroup;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.javaee.web.facet.WebRootData;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.JspFileViewProviderFactory;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.util.xml.GenericDomValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** The preludes and codas of a JSP page: those of the web.xml jsp-property-groups that match the page's path in its web facet. */
class JspPreludesTest {
  /**
   * One property group with a single URL pattern, prelude and coda, each given as a DOM value.
   */
  private static JspPropertyGroup group(String urlPattern, String prelude, String coda) {
    return Dom.of(JspPropertyGroup.class, Map.of("getUrlPatterns", List.of(Dom.value(GenericDomValue.class, urlPattern)),
                                                  "getIncludePreludes", List.of(Dom.value(GenericDomValue.class, prelude)),
                                                  "getIncludeCodas", List.of(Dom.value(GenericDomValue.class, coda))));
  }

  private static List<String> paths(List<PathReference> references) {
    // Only the path strings are compared, in the order WebUtil returns them.
    return references.stream().map(PathReference::getPath).collect(Collectors.toList());
  }

  @Test
  void pageGetsTheIncludesOfTheGroupsMatchingItsWebPath(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("web/pages"));
    Files.writeString(dir.resolve("web/pages/index.jsp"), "<html/>");
    Files.writeString(dir.resolve("web/index.jsp"), "<html/>");
    // The temporary folder is the module's content root; the pages are looked up in the local file
    // system so the factory gets real files.
    final VirtualFile content = LocalFileSystem.getInstance().findFileByPath(dir.toString());
    final VirtualFile pageFile = LocalFileSystem.getInstance().findFileByPath(dir.resolve("web/pages/index.jsp").toString());

    // a project with one module holding the folder, whose web facet (of the registered type) has the web root web/
    final WebFacetImpl[] facet = new WebFacetImpl[1];
    final FacetManager facets = Dom.of(FacetManager.class, Map.of("getFacetByType", (Function<Object[], Object>)args -> facet[0]));
    final ModuleRootManager roots = Dom.of(ModuleRootManager.class, Map.of("getContentRoots", new VirtualFile[]{content}));
    // Filled in after the project exists, because the module's getProject answer needs the project
    // while the project's ModuleManager needs the module.
    final Module[] modules = new Module[1];
    final ModuleManager moduleManager = new ModuleManager() {
      public Module[] getModules() {
        return modules;
      }
    };
    // getComponent answers only for ModuleManager; any other class gives null.
    final Project project = Dom.of(Project.class, Map.of("getComponent", (Function<Object[], Object>)args -> args[0] == ModuleManager.class ? moduleManager : null));
    modules[0] = Dom.of(Module.class, Map.of("getProject", project, "getName", "web", "getComponent", (Function<Object[], Object>)args ->
      args[0] == FacetManager.class ? facets : args[0] == ModuleRootManager.class ? roots : null));
    WebFacetType type = null;
    for (FacetType<?, ?> facetType : new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType").getExtensions()) {
      if (facetType instanceof WebFacetType) type = (WebFacetType)facetType;
    }
    final WebFacetConfigurationImpl configuration = (WebFacetConfigurationImpl)type.createDefaultConfiguration();
    // The web directory is mapped to /, so web/pages/index.jsp has the web path /pages/index.jsp
    // and web/index.jsp has /index.jsp.
    configuration.setWebRoots(List.of(new WebRootData(dir.resolve("web").toUri().toString(), "/")));
    final JspConfig jspConfig = Dom.of(JspConfig.class, Map.of("getJspPropertyGroups", List.of(
      group("*.jsp", "/WEB-INF/top.jspf", "/WEB-INF/bottom.jspf"), group("/admin/*", "/admin/top.jspf", "/admin/bottom.jspf"))));
    final WebApp webApp = Dom.of(WebApp.class, Map.of("getJspConfigs", List.of(jspConfig)));
    // the stand-in host builds no DOM from a web.xml file: the facet's web.xml model is handed in
    facet[0] = new WebFacetImpl(type, modules[0], "Web", configuration, null) {
      public WebApp getRoot() {
        return webApp;
      }
    };

    // the page as the registered view provider factory makes it
    final PsiManager psiManager = Dom.of(PsiManager.class, Map.of("getProject", project));
    // The JSP factory is picked out of the registered view provider factories, and orElseThrow
    // fails the test if it is missing.
    final FileViewProviderFactory factory = Arrays.stream(new ExtensionPointName<FileViewProviderFactory>("com.intellij.lang.fileViewProviderFactory").getExtensions())
      .filter(f -> f instanceof JspFileViewProviderFactory).findFirst().orElseThrow();
    final BaseJspFile page = (BaseJspFile)factory.createFileViewProvider(pageFile, StdLanguages.JSP, psiManager, true).getPsi(StdLanguages.JSP);
    final BaseJspFile rootPage = (BaseJspFile)factory.createFileViewProvider(LocalFileSystem.getInstance().findFileByPath(dir.resolve("web/index.jsp").toString()),
                                                                             StdLanguages.JSP, psiManager, true).getPsi(StdLanguages.JSP);

    // a page below the web root and one directly in it
    for (BaseJspFile jsp : List.of(page, rootPage)) {
      assertEquals(List.of("/WEB-INF/top.jspf"), paths(WebUtil.getPreludes(jsp)));
      assertEquals(List.of("/WEB-INF/bottom.jspf"), paths(WebUtil.getCodas(jsp)));
    }
  }
}
