/*
 * Tests that the J2EE framework file system and the registered node descriptors, console provider
 * and diagram action turn facets, servlets and persistence units into virtual files and runners.
 * It builds a project whose getComponent hands out a module manager, a Java PSI facade and a root
 * manager from a map. It opens that project, adds web and JPA facets through the facet manager,
 * and then asks each node descriptor for its virtual file. The persistence unit is exercised
 * through a DataContext that answers the project, facet and unit keys.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.web.editor.ServletAsVirtualFileImpl;
import com.intellij.javaee.module.view.web.nodes.ServletNodeDescriptor;
import com.intellij.javaee.module.view.web.nodes.WebFacetNodeDescriptor;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.jpa.JpaConsoleProvider;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.jpa.view.nodes.PersistenceFacetNodeDescriptor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceConsoleProvider;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.GenericValue;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** Facet, servlet and persistence-unit files, made by the registered file system and providers, reach their callers. */
class FrameworkVirtualFileSystemTest {
  /**
   * Returns the first registered facet type that is an instance of aClass, or fails with an
   * AssertionError naming the class.
   */
  private static <T> T type(Class<T> aClass) {
    for (FacetType<?, ?> type : new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType").getExtensions()) {
      if (aClass.isInstance(type)) return aClass.cast(type);
    }
    throw new AssertionError(aClass);
  }

  @Test
  void facetServletAndUnitFilesAreFoundAndTheUnitGetsItsConsoleAndDiagram() {
    // A one-element array lets the module's getProject return a project that is built only later;
    // the module has to exist first, because the project's module manager returns it.
    final Project[] project = {null};
    final Module module = Dom.of(Module.class, Map.of("getName", "app", "getProject", (Function<Object[], Object>)args -> project[0]));
    // javax.persistence is on the module's libraries
    final PsiFile classFile = Dom.of(PsiFile.class, Map.of("getVirtualFile", Dom.impl(VirtualFile.class, Map.of())));
    // The facade finds only javax.persistence.EntityManager, and that class lives in a file whose
    // virtual file is a Dom.impl VirtualFile; every other name returns null.
    final JavaPsiFacade facade = new JavaPsiFacade() {
      public PsiClass findClass(String name, GlobalSearchScope scope) {
        return "javax.persistence.EntityManager".equals(name) ? Dom.of(PsiClass.class, Map.of("getContainingFile", classFile)) : null;
      }
    };
    // getComponent(Class) is answered by looking up this map, so any component class not listed
    // gives null.
    final Map<Class<?>, Object> components = Map.of(
      ModuleManager.class, new ModuleManager() {
        public Module[] getModules() { return new Module[]{module}; }
      },
      JavaPsiFacade.class, facade,
      ProjectRootManager.class, Dom.of(ProjectRootManager.class, Map.of("getFileIndex", Dom.of(ProjectFileIndex.class, Map.of("isInLibraryClasses", true)))));
    // The project reports itself open and has a fixed location hash; getComponent receives the
    // requested class as args[0].
    project[0] = Dom.of(Project.class, Map.of("getLocationHash", "shop-hash", "isOpen", true,
                                              "getComponent", (Function<Object[], Object>)args -> components.get(args[0])));

    // the project is open (as the launcher opens it) before the file system is first asked for
    ProjectManager.open(project[0]);
    // The file system is first requested only after the project has been opened.
    final FrameworkVirtualFileSystem fileSystem = FrameworkVirtualFileSystem.getJ2EEInstance();
    assertNotNull(fileSystem);

    final com.intellij.javaee.web.facet.WebFacet web = FacetManager.getInstance(module).addFacet(type(WebFacetType.class), "Web", null);
    // Asking the web facet node for VIRTUAL_FILE yields a facet file named after the facet that
    // resolves back to the same facet object.
    final FacetAsVirtualFileImpl facetFile = (FacetAsVirtualFileImpl)new WebFacetNodeDescriptor(web, null, null).getData(DataConstants.VIRTUAL_FILE);
    assertEquals("Web", facetFile.getName());
    assertSame(web, facetFile.findFacet());
    // a servlet of the facet's descriptor (its file holds the facet, as a model made for the facet does)
    final XmlFile webXml = Dom.of(XmlFile.class, Map.of("getUserData", web));
    // The servlet name is a Dom.value holder holding "hello", which becomes the file name.
    final Servlet servlet = Dom.of(Servlet.class, Map.of("getServletName", Dom.value(GenericValue.class, "hello"),
                                                         "getXmlElement", Dom.of(XmlTag.class, Map.of("getContainingFile", webXml))));
    final Object servletFile = new ServletNodeDescriptor(servlet, null, null).getData(DataConstants.VIRTUAL_FILE);
    assertInstanceOf(ServletAsVirtualFileImpl.class, servletFile);
    assertEquals("hello", ((VirtualFile)servletFile).getName());

    final JpaFacet jpa = FacetManager.getInstance(module).addFacet(type(JpaFacetType.class), "JPA", null);
    // The unit is valid and named "shop", and its model helper returns the default for every call.
    final PersistencePackage unit = Dom.of(PersistencePackage.class, Map.of("isValid", true, "getName", Dom.value(GenericValue.class, "shop"),
                                                                            "getModelHelper", Dom.of(PersistenceUnitModelHelper.class, Map.of())));
    // Answers the project, the JPA facet and the unit for their keys, and null for any other key.
    final DataContext context = dataId -> PlatformDataKeys.PROJECT.is(dataId) ? project[0] : PersistenceDataKeys.PERSISTENCE_FACET.is(dataId) ? jpa
                                          : PersistenceDataKeys.PERSISTENCE_UNIT.is(dataId) ? unit : null;
    // Uses the first registered persistence console provider.
    final PersistenceConsoleProvider console = new ExtensionPointName<PersistenceConsoleProvider>("com.intellij.persistence.consoleProvider").getExtensions()[0];
    final List<? extends PersistenceConsoleProvider.Runner> runners = console.getRunners(context);
    // For this context there must be exactly one runner, and it must be a
    // JpaConsoleProvider.MyRunner.
    assertEquals(1, runners.size());
    assertInstanceOf(JpaConsoleProvider.MyRunner.class, runners.get(0));
    // The unit's file within the JPA facet is named after the unit, "shop".
    assertEquals("shop", PersistencePackageAsVirtualFileImpl.findFile(unit, jpa).getName());
    // Here the node is asked with the string name of VIRTUAL_FILE, and the file takes the facet
    // name "JPA".
    assertEquals("JPA", ((VirtualFile)new PersistenceFacetNodeDescriptor(jpa, null, null).getData(PlatformDataKeys.VIRTUAL_FILE.getName())).getName());

    // The diagram action is fetched by its registered id and updated with the same context, which
    // must leave it enabled.
    final AnAction diagram = ActionManager.getInstance().getAction("OpenPersistenceERDiagramAction");
    final AnActionEvent event = new AnActionEvent(context);
    diagram.update(event);
    assertTrue(event.getPresentation().isEnabled());
  }
}
