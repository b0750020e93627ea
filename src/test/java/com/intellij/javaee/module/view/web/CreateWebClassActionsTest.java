/*
 * Drives the servlet, filter, listener and web page creation actions registered in ActionManager
 * against a JUnit temp folder, then reads the generated files from disk. Facets come from the
 * WebFacetType found among the facetType extensions, and web app models record what the actions
 * add. Files reach disk through directory, whose createFile makes real files. Tests either run an
 * action's write command directly through runAfterOk, or call actionPerformed with a data context
 * holding the module and, optionally, a chosen directory. Documents are always saved before files
 * are read.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.ide.IdeView;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.xml.Listener;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.module.view.web.filter.FilterPropertiesDialog;
import com.intellij.javaee.web.FilterDataHolder;
import com.intellij.javaee.web.ServletDataHolder;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.GenericDomValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** Creating a servlet, a filter or a listener from its registered action writes the descriptor entry and creates the class. */
class CreateWebClassActionsTest {
  /** A source folder of the module whose new files are files on disk. */
  private static PsiDirectory directory(Path dir, Project project) {
    // Only getProject, getVirtualFile and createFile get answers; every other call returns null,
    // and a method with a primitive return type would throw.
    return (PsiDirectory)Proxy.newProxyInstance(PsiDirectory.class.getClassLoader(), new Class<?>[]{PsiDirectory.class}, (p, m, a) -> {
      if ("getProject".equals(m.getName())) return project;
      if ("getVirtualFile".equals(m.getName())) return LocalFileSystem.getInstance().findFileByPath(dir.toString());
      if (!"createFile".equals(m.getName())) return null;
      // Creates an empty file named by the first argument and throws FileAlreadyExistsException if
      // it exists. The returned PsiFile answers only getVirtualFile, looked up by path.
      final Path path = Files.createFile(dir.resolve((String)a[0]));
      return Proxy.newProxyInstance(PsiFile.class.getClassLoader(), new Class<?>[]{PsiFile.class}, (file, method, args) ->
        "getVirtualFile".equals(method.getName()) ? LocalFileSystem.getInstance().findFileByPath(path.toString()) : null);
    });
  }

  /** Runs the action's write command that follows its OK, on the data the dialog would have set. */
  private static void runAfterOk(String actionId, WebApp root, NewAbstractDataHolder holder) throws Exception {
    // Finds the action's numbered inner classes by probing Name$1, Name$2 and onward. The loop has
    // no upper bound, so when nothing matches, Class.forName ends it with a
    // ClassNotFoundException.
    final Class<?> actionClass = ActionManager.getInstance().getAction(actionId).getClass();
    for (int i = 1; ; i++) {
      final Class<?> inner = Class.forName(actionClass.getName() + "$" + i);
      // Skips inner classes that are not write commands.
      if (!WriteCommandAction.class.isAssignableFrom(inner)) continue;
      final Constructor<?> constructor = inner.getDeclaredConstructors()[0];
      // Only the first declared constructor is checked, and its fifth parameter must be exactly
      // the holder's class, not a supertype. So a servlet holder never picks a command built for a
      // filter holder.
      if (constructor.getParameterTypes()[4] != holder.getClass()) continue;
      constructor.setAccessible(true);
      ((WriteCommandAction<?>)constructor.newInstance(holder.getModule().getProject(), "create", new PsiFile[0], root, holder)).execute();
      return;
    }
  }

  @Test
  void servletAndFilterGetTheirClassFromTheTemplate(@TempDir Path dir) throws Exception {
    WebFacetType type = null;
    // The last WebFacetType found wins. If none is registered, type stays null and createFacet
    // throws.
    for (FacetType<?, ?> facetType : new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType").getExtensions()) {
      if (facetType instanceof WebFacetType) type = (WebFacetType)facetType;
    }
    final Project project = Dom.of(Project.class, Map.of());
    final Module module = Dom.of(Module.class, Map.of("getProject", project, "getName", "web"));
    final WebFacet facet = type.createFacet(module, "Web", type.createDefaultConfiguration(), null);
    final GenericDomValue<?> servletClass = Dom.value(GenericDomValue.class, null);
    final GenericDomValue<?> filterClass = Dom.value(GenericDomValue.class, null);
    final Servlet servlet = Dom.of(Servlet.class, Map.of("getServletName", Dom.value(GenericDomValue.class, null), "getServletClass", servletClass));
    final Filter filter = Dom.of(Filter.class, Map.of("getFilterName", Dom.value(GenericDomValue.class, null), "getFilterClass", filterClass));
    // addServlet and addFilter always return the same servlet and filter, so the assertions read
    // the class values the commands wrote.
    final WebApp root = Dom.of(WebApp.class, Map.of("addServlet", servlet, "addFilter", filter));

    final ServletDataHolder servletData = new ServletDataHolder(facet);
    final FilterDataHolder filterData = new FilterDataHolder(facet);
    for (NewAbstractDataHolder holder : List.of(servletData, filterData)) {
      holder.setClassDirectory(directory(dir, project));
      // An empty package writes the class straight into dir, so the stored class value is the bare
      // name.
      holder.setPackage("");
      // getName gives the holder's kind, so the classes become HelloServlet and HelloFilter, as
      // asserted below.
      holder.setClassName("Hello" + holder.getName());
    }
    runAfterOk("Javaee.CreateServlet", root, servletData);
    runAfterOk("Javaee.CreateFilter", root, filterData);
    // Saving writes the generated text from open documents to disk before Files.readString reads
    // it.
    FileDocumentManager.getInstance().saveAllDocuments();

    assertEquals("HelloServlet", servletClass.getStringValue());
    final String servletText = Files.readString(dir.resolve("HelloServlet.java"), StandardCharsets.UTF_8);
    // The servlet template extends HttpServlet by its fully qualified name, and the filter
    // template implements Filter the same way.
    assertTrue(servletText.contains("public class HelloServlet extends javax.servlet.http.HttpServlet"), servletText);
    assertEquals("HelloFilter", filterClass.getStringValue());
    final String filterText = Files.readString(dir.resolve("HelloFilter.java"), StandardCharsets.UTF_8);
    assertTrue(filterText.contains("public class HelloFilter implements javax.servlet.Filter"), filterText);
  }

  @Test
  void createServletInThePackageOfTheChosenDirectory(@TempDir Path dir) throws Exception {
    // The source root is dir/src, so the chosen folder src/shop/web maps to package shop.web.
    final Path packageDir = Files.createDirectories(dir.resolve("src/shop/web"));
    final VirtualFile sourceRoot = LocalFileSystem.getInstance().findFileByPath(dir.resolve("src").toString());
    // Every file resolves to that one source root.
    final ProjectFileIndex index = new ProjectFileIndex() {
      public VirtualFile getSourceRootForFile(VirtualFile file) { return sourceRoot; }
    };
    // findPackage returns a package named as asked for any name, so every folder under the root
    // counts as an existing package.
    final JavaPsiFacade facade = new JavaPsiFacade() {
      public PsiPackage findPackage(String name) { return Dom.of(PsiPackage.class, Map.of("getQualifiedName", name)); }
    };
    final Map<Class<?>, Object> components = Map.of(ProjectRootManager.class, Dom.of(ProjectRootManager.class, Map.of("getFileIndex", index)),
                                                    JavaPsiFacade.class, facade);
    // getComponent looks the requested class up in components; any other class gives null.
    final Project project = Dom.of(Project.class, Map.of("getComponent", (Function<Object[], Object>)args -> components.get(args[0])));
    // A one-element array lets the lambdas below read a facet that can only be built after the
    // module it needs.
    final WebFacet[] facet = new WebFacet[1];
    // Returns the facet whatever type is asked for.
    final FacetManager facets = Dom.of(FacetManager.class, Map.of("getFacetByType", (Function<Object[], Object>)args -> facet[0]));
    final Module module = Dom.of(Module.class, Map.of("getProject", project, "getName", "web", "getComponent",
                                                      (Function<Object[], Object>)args -> args[0] == FacetManager.class ? facets : null));
    WebFacetType type = null;
    for (FacetType<?, ?> facetType : new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType").getExtensions()) {
      if (facetType instanceof WebFacetType) type = (WebFacetType)facetType;
    }
    // the stand-in host builds no DOM from a web.xml file: the facet's web.xml model is handed in (its file holds the facet)
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getContainingFile", Dom.of(XmlFile.class, Map.of("getUserData", (Function<Object[], Object>)args -> facet[0]))));
    final List<Servlet> servlets = new ArrayList<>();
    // getServlets exposes the live list. Each addServlet appends a new servlet with empty name and
    // class values and returns it, so the list size counts how many servlets the action added.
    final WebApp webApp = Dom.of(WebApp.class, Map.of("getXmlElement", tag, "getServlets", servlets, "addServlet", (Function<Object[], Object>)args -> {
      servlets.add(Dom.of(Servlet.class, Map.of("getXmlElement", tag, "getServletName", Dom.value(GenericDomValue.class, null),
                                                "getServletClass", Dom.value(GenericDomValue.class, null))));
      return servlets.get(servlets.size() - 1);
    }));
    // getRoot is overridden so the facet's web.xml model is webApp. facet[0] is set here, before
    // any lambda above can run.
    facet[0] = new WebFacetImpl(type, module, "Web", (WebFacetConfigurationImpl)type.createDefaultConfiguration(), null) {
      public WebApp getRoot() {
        return webApp;
      }
    };

    final PsiDirectory directory = directory(packageDir, project);
    // The data context holds the module and, as the selected PSI element, the package folder;
    // every other key answers null.
    ActionManager.getInstance().getAction("Javaee.CreateServlet").actionPerformed(new AnActionEvent(
      dataId -> DataConstants.MODULE.equals(dataId) ? module : DataConstants.PSI_ELEMENT.equals(dataId) ? directory : null));
    FileDocumentManager.getInstance().saveAllDocuments();

    assertEquals(1, servlets.size());
    assertEquals("Servlet", servlets.get(0).getServletName().getStringValue());
    // The class value is the chosen folder's package plus the default name: shop.web plus Servlet
    // gives shop.web.Servlet. The servlet name stays the bare Servlet.
    assertEquals("shop.web.Servlet", servlets.get(0).getServletClass().getStringValue());
    final String text = Files.readString(packageDir.resolve("Servlet.java"), StandardCharsets.UTF_8);
    assertTrue(text.contains("package shop.web;") && text.contains("public class Servlet extends javax.servlet.http.HttpServlet"), text);
  }

  @Test
  void createListenerPutsItsClassInTheChosenPackageElseInTheModulesSourceRoot(@TempDir Path dir) throws Exception {
    // Here dir itself is the source root. shop/web under it is therefore package shop.web, and
    // with no chosen folder the class lands in dir with no package.
    final Path packageDir = Files.createDirectories(dir.resolve("shop/web"));
    final VirtualFile sourceRoot = LocalFileSystem.getInstance().findFileByPath(dir.toString());
    final ProjectFileIndex index = new ProjectFileIndex() {
      public VirtualFile getSourceRootForFile(VirtualFile file) { return sourceRoot; }
    };
    final JavaPsiFacade facade = new JavaPsiFacade() {
      public PsiPackage findPackage(String name) { return Dom.of(PsiPackage.class, Map.of("getQualifiedName", name)); }
    };
    // An array lets psiManager's lambda reach the project that is built after it.
    final Project[] project = new Project[1];
    // findDirectory always returns a directory for dir, which is the source root here.
    final PsiManager psiManager = Dom.of(PsiManager.class, Map.of("findDirectory", (Function<Object[], Object>)args -> directory(dir, project[0])));
    final Map<Class<?>, Object> components = Map.of(PsiManager.class, psiManager, JavaPsiFacade.class, facade,
                                                    ProjectRootManager.class, Dom.of(ProjectRootManager.class, Map.of("getFileIndex", index)));
    project[0] = Dom.of(Project.class, Map.of("getComponent", (Function<Object[], Object>)args -> components.get(args[0])));
    final WebFacet[] facet = new WebFacet[1];
    final FacetManager facets = Dom.of(FacetManager.class, Map.of("getFacetByType", (Function<Object[], Object>)args -> facet[0]));
    // The module's only source root is where the class goes when no folder is chosen.
    final ModuleRootManager roots = Dom.of(ModuleRootManager.class, Map.of("getSourceRoots", new VirtualFile[]{sourceRoot}));
    final Module module = Dom.of(Module.class, Map.of("getProject", project[0], "getName", "web", "getComponent", (Function<Object[], Object>)args ->
      args[0] == FacetManager.class ? facets : args[0] == ModuleRootManager.class ? roots : null));
    WebFacetType type = null;
    for (FacetType<?, ?> facetType : new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType").getExtensions()) {
      if (facetType instanceof WebFacetType) type = (WebFacetType)facetType;
    }
    final Listener listener = Dom.of(Listener.class, Map.of("getListenerClass", Dom.value(GenericDomValue.class, null)));
    // addListener always returns the same listener, so the second creation overwrites the class
    // value written by the first.
    final WebApp webApp = Dom.of(WebApp.class, Map.of("addListener", listener));
    facet[0] = new WebFacetImpl(type, module, "Web", (WebFacetConfigurationImpl)type.createDefaultConfiguration(), null) {
      public WebApp getRoot() {
        return webApp;
      }
    };

    // With no PSI element in the context, the class is created in the module's source root as
    // Listener, with no package.
    ActionManager.getInstance().getAction("Javaee.CreateListener").actionPerformed(new AnActionEvent(dataId -> DataConstants.MODULE.equals(dataId) ? module : null));
    FileDocumentManager.getInstance().saveAllDocuments();

    assertEquals("Listener", listener.getListenerClass().getStringValue());
    final String text = Files.readString(dir.resolve("Listener.java"), StandardCharsets.UTF_8);
    assertTrue(text.contains("public class Listener implements javax.servlet.ServletContextListener"), text);

    // created on the folder of package shop.web
    final PsiDirectory chosen = directory(packageDir, project[0]);
    // Same action, now with the package folder selected. Its Listener.java is a new file in
    // packageDir, so it does not clash with the one already in dir.
    ActionManager.getInstance().getAction("Javaee.CreateListener").actionPerformed(new AnActionEvent(
      dataId -> DataConstants.MODULE.equals(dataId) ? module : DataConstants.PSI_ELEMENT.equals(dataId) ? chosen : null));
    FileDocumentManager.getInstance().saveAllDocuments();

    // The class value now carries the chosen folder's package, replacing the bare Listener.
    assertEquals("shop.web.Listener", listener.getListenerClass().getStringValue());
    final String packaged = Files.readString(packageDir.resolve("Listener.java"), StandardCharsets.UTF_8);
    assertTrue(packaged.contains("package shop.web;"), packaged);
  }

  @Test
  void createServletFilterAndListenerBuildTheirDialog() {
    WebFacetType type = null;
    for (FacetType<?, ?> facetType : new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType").getExtensions()) {
      if (facetType instanceof WebFacetType) type = (WebFacetType)facetType;
    }
    final WebFacet[] facet = new WebFacet[1];
    final FacetManager facets = Dom.of(FacetManager.class, Map.of("getFacetByType", (Function<Object[], Object>)args -> facet[0]));
    final Project project = Dom.of(Project.class, Map.of());
    final Module module = Dom.of(Module.class, Map.of("getProject", project, "getName", "web", "getComponent",
                                                      (Function<Object[], Object>)args -> args[0] == FacetManager.class ? facets : null));
    // A default configuration gives a facet for a module that answers only its project, its name
    // and its FacetManager.
    facet[0] = type.createFacet(module, "Web", type.createDefaultConfiguration(), null);
    // without a display OK is pressed on the dialog as built; with no web.xml and no class directory nothing is created
    for (String id : List.of("Javaee.CreateServlet", "Javaee.CreateFilter", "Javaee.CreateListener")) {
      // Each of the three actions must run without throwing; nothing else about them is checked.
      ActionManager.getInstance().getAction(id).actionPerformed(new AnActionEvent(dataId -> DataConstants.MODULE.equals(dataId) ? module : null));
    }
    // A dialog that is only constructed, never closed with OK, must report isOK false.
    assertFalse(new FilterPropertiesDialog(project, Dom.of(WebApp.class, Map.of()), new FilterDataHolder(facet[0]), "Edit Filter").isOK());
  }

  @Test
  void newWebPageIsMadeFromTheChosenKindsTemplate(@TempDir Path dir) throws Exception {
    final Project project = Dom.of(Project.class, Map.of());
    final PsiDirectory directory = directory(dir, project);
    // The IDE view offers the temp folder as its only directory.
    final IdeView view = new IdeView() {
      public PsiDirectory[] getDirectories() { return new PsiDirectory[]{directory}; }
    };
    final CreateJavaeeWebPageAction action = (CreateJavaeeWebPageAction)ActionManager.getInstance().getAction("Javaee.CreateWebPage");
    // without a screen the first kind (JSP) is chosen and the name dialog closes on its initial name
    action.actionPerformed(new AnActionEvent(id -> LangDataKeys.IDE_VIEW.is(id) ? view : PlatformDataKeys.PROJECT.is(id) ? project : null));
    final List<String> templates = new ArrayList<String>();
    // The builder records the template name of each kind added, in order, and accepts setTitle
    // without effect.
    action.buildDialog(project, directory, new CreateFileFromTemplateDialog.Builder() {
      public CreateFileFromTemplateDialog.Builder setTitle(String title) { return this; }

      public CreateFileFromTemplateDialog.Builder addKind(String kind, javax.swing.Icon icon, String templateName) {
        templates.add(templateName);
        return this;
      }
    });
    // Three kinds, in order: JSP, JSPX and Facelets.
    assertEquals(List.of("Jsp File.jsp", "Jspx File.jspx", "facelets.xhtml"), templates);
    // Calling createFile with a name and a template skips the dialog. The file takes the
    // template's extension, so home becomes home.xhtml.
    action.createFile("home", "facelets.xhtml", directory);
    FileDocumentManager.getInstance().saveAllDocuments();

    // untitled.jsp is the file that actionPerformed above created from the first kind under its
    // initial name.
    assertTrue(Files.readString(dir.resolve("untitled.jsp"), StandardCharsets.UTF_8).startsWith("<%@ page contentType=\"text/html"));
    assertTrue(Files.readString(dir.resolve("home.xhtml"), StandardCharsets.UTF_8).contains("xmlns:ui=\"http://java.sun.com/jsf/facelets\""));
  }
}
