// Stand-in for the host IDE's start (not rebuilt): reads the plug-in descriptor, creates the components
// and every registered class, and checks each against the type its extension point calls.
package com.intellij.launcher;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.*;

/**
 * Reads the plug-in descriptor from the class path and, in one pass at start, creates every
 * application and project component and each listed action, and each extension whose point has a
 * type in the table below, an interfaceClass or a serviceInterface. It counts registrations,
 * refusals and failures and exits with status 1 if anything failed. The host instead creates
 * extensions only when their extension point is first queried, and it neither keeps such a table
 * nor exits with a count.
 */
public class Main {
  /** extension point (without the "com.intellij." name space) -> the type the host calls it through */
  private static final Map<String, String> EXTENSION_POINTS = new HashMap<String, String>();
  private static final String[] CLASS_ATTRIBUTES = {"implementation", "implementationClass", "instance", "factoryClass", "className",
    "serviceImplementation", "class", "extenderClass"};

  static {
    ep("localInspection", "com.intellij.codeInspection.LocalInspectionTool");
    ep("globalInspection", "com.intellij.codeInspection.GlobalInspectionTool");
    ep("inspectionToolProvider", "com.intellij.codeInspection.InspectionToolProvider");
    ep("intentionAction", "com.intellij.codeInsight.intention.IntentionAction");
    ep("annotator", "com.intellij.lang.annotation.Annotator");
    ep("completion.contributor", "com.intellij.codeInsight.completion.CompletionContributor");
    ep("psi.referenceContributor", "com.intellij.psi.PsiReferenceContributor");
    ep("codeInsight.lineMarkerProvider", "com.intellij.codeInsight.daemon.LineMarkerProvider");
    ep("fileTypeFactory", "com.intellij.openapi.fileTypes.FileTypeFactory");
    ep("lang.parserDefinition", "com.intellij.lang.ParserDefinition");
    ep("lang.syntaxHighlighterFactory", "com.intellij.openapi.fileTypes.SyntaxHighlighterFactory");
    ep("lang.braceMatcher", "com.intellij.lang.PairedBraceMatcher");
    ep("lang.commenter", "com.intellij.lang.Commenter");
    ep("lang.findUsagesProvider", "com.intellij.lang.findUsages.FindUsagesProvider");
    ep("lang.psiStructureViewFactory", "com.intellij.lang.PsiStructureViewFactory");
    ep("lang.formatter", "com.intellij.formatting.FormattingModelBuilder");
    ep("lang.documentationProvider", "com.intellij.lang.documentation.DocumentationProvider");
    ep("lang.foldingBuilder", "com.intellij.lang.folding.FoldingBuilder");
    ep("lang.substitutor", "com.intellij.psi.LanguageSubstitutor");
    ep("facetType", "com.intellij.facet.FacetType");
    ep("frameworkSupport", "com.intellij.ide.util.frameworkSupport.FrameworkSupportProvider");
    ep("framework.detector", "com.intellij.framework.detection.FrameworkDetector");
    ep("configurationType", "com.intellij.execution.configurations.ConfigurationType");
    ep("toolWindow", "com.intellij.openapi.wm.ToolWindowFactory");
    ep("fileEditorProvider", "com.intellij.openapi.fileEditor.FileEditorProvider");
    ep("standardResourceProvider", "com.intellij.javaee.StandardResourceProvider");
    ep("dom.fileDescription", "com.intellij.util.xml.DomFileDescription");
    ep("multiHostInjector", "com.intellij.lang.injection.MultiHostInjector");
    ep("implicitUsageProvider", "com.intellij.codeInsight.daemon.ImplicitUsageProvider");
    ep("referencesSearch", "com.intellij.util.QueryExecutor");
    ep("methodReferencesSearch", "com.intellij.util.QueryExecutor");
    ep("classInheritorsSearch", "com.intellij.util.QueryExecutor");
    ep("overridingMethodsSearch", "com.intellij.util.QueryExecutor");
    ep("allOverridingMethodsSearch", "com.intellij.util.QueryExecutor");
    ep("superMethodsSearch", "com.intellij.util.QueryExecutor");
    ep("deepestSuperMethodsSearch", "com.intellij.util.QueryExecutor");
    ep("renamePsiElementProcessor", "com.intellij.refactoring.rename.RenamePsiElementProcessor");
    ep("fileBasedIndex", "com.intellij.util.indexing.FileBasedIndexExtension");
    ep("stubIndex", "com.intellij.psi.stubs.StubIndexExtension");
    ep("semContributor", "com.intellij.semantic.SemContributor");
    ep("iconProvider", "com.intellij.ide.IconProvider");
    ep("highlightErrorFilter", "com.intellij.codeInsight.highlighting.HighlightErrorFilter");
    ep("codeStyleSettingsProvider", "com.intellij.psi.codeStyle.CodeStyleSettingsProvider");
    ep("fileTemplateGroup", "com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory");
    ep("project.converterProvider", "com.intellij.conversion.ConverterProvider");
    ep("packaging.artifactType", "com.intellij.packaging.artifacts.ArtifactType");
    ep("packaging.elementType", "com.intellij.packaging.elements.PackagingElementType");
    ep("library.type", "com.intellij.openapi.roots.libraries.LibraryType");
    ep("projectConfigurable", "com.intellij.openapi.options.Configurable");
    ep("applicationConfigurable", "com.intellij.openapi.options.Configurable");
    ep("readWriteAccessDetector", "com.intellij.codeInsight.highlighting.ReadWriteAccessDetector");
    ep("xmlStructureViewBuilderProvider", "com.intellij.ide.structureView.xml.XmlStructureViewBuilderProvider");
    ep("xml.fileNSInfoProvider", "com.intellij.psi.xml.XmlFileNSInfoProvider");
    ep("xml.schemaProvider", "com.intellij.xml.XmlSchemaProvider");
    ep("gotoTargetRendererProvider", "com.intellij.codeInsight.navigation.GotoTargetRendererProvider");
    ep("codeInsight.parameterInfo", "com.intellij.lang.parameterInfo.ParameterInfoHandler");
    ep("fileStructureNodeProvider", "com.intellij.ide.util.FileStructureNodeProvider");
    ep("quoteHandler", "com.intellij.codeInsight.editorActions.QuoteHandler");
    ep("lang.fileViewProviderFactory", "com.intellij.psi.FileViewProviderFactory");
    ep("lang.namesValidator", "com.intellij.lang.refactoring.NamesValidator");
    ep("completion.confidence", "com.intellij.codeInsight.completion.CompletionConfidence");
    ep("indexPatternBuilder", "com.intellij.psi.impl.search.IndexPatternBuilder");
    ep("definitionsSearch", "com.intellij.util.QueryExecutor");
    ep("findUsagesHandlerFactory", "com.intellij.find.findUsages.FindUsagesHandlerFactory");
    ep("breadcrumbsInfoProvider", "com.intellij.xml.breadcrumbs.BreadcrumbsInfoProvider");
    ep("typedHandler", "com.intellij.codeInsight.editorActions.TypedHandlerDelegate");
    ep("enterHandlerDelegate", "com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate");
    ep("lang.whiteSpaceFormattingStrategy", "com.intellij.psi.formatter.WhiteSpaceFormattingStrategy");
    ep("freemarker.globalVariableProvider", "com.intellij.freemarker.psi.files.FtlGlobalVariableProvider");
    ep("directClassInheritorsSearch", "com.intellij.util.QueryExecutor");
    ep("methodImplementor", "com.intellij.codeInsight.MethodImplementor");
    ep("projectStructureDetector", "com.intellij.ide.util.projectWizard.importSources.ProjectStructureDetector");
    ep("compiler", "com.intellij.openapi.compiler.Compiler");
    ep("javaee.descriptorMetaDataProvider", "com.intellij.javaee.facet.DescriptorMetaDataProvider");
    ep("librarySettingsProvider", "com.intellij.openapi.roots.ui.configuration.LibrarySettingsProvider");
    ep("javaee.qlModelProvider", "com.intellij.jpa.ql.model.QlModelProvider");
    ep("javaee.frameworkSupportContributor", "com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributor");
    ep("fileContextProvider", "com.intellij.psi.FileContextProvider");
    ep("packaging.sourceItemProvider", "com.intellij.packaging.ui.PackagingSourceItemsProvider");
    ep("lang.psiAugmentProvider", "com.intellij.psi.augment.PsiAugmentProvider");
    ep("java.elementFinder", "com.intellij.psi.PsiElementFinder");
    ep("useScopeEnlarger", "com.intellij.psi.search.UseScopeEnlarger");
    ep("idIndexer", "com.intellij.psi.impl.cache.impl.id.LexerBasedIdIndexer");
    ep("todoIndexer", "com.intellij.psi.impl.cache.impl.todo.LexerBasedTodoIndexer");
    ep("refactoring.safeDeleteProcessor", "com.intellij.refactoring.safeDelete.JavaSafeDeleteProcessor");
    ep("refactoring.moveInnerHandler", "com.intellij.refactoring.move.moveInner.MoveJavaInnerHandler");
    ep("refactoring.moveMemberHandler", "com.intellij.refactoring.move.moveMembers.MoveMemberHandler");
    ep("lang.refactoringSupport", "com.intellij.lang.refactoring.RefactoringSupportProvider");
    ep("extendWordSelectionHandler", "com.intellij.codeInsight.editorActions.ExtendWordSelectionHandlerBase");
    ep("navbar", "com.intellij.ide.navigationToolbar.JavaNavBarExtension");
    ep("debugger.positionManagerFactory", "com.intellij.debugger.PositionManagerFactory");
    ep("java.compiler", "com.intellij.compiler.impl.javaCompiler.BackendCompiler");
    ep("maven.importer", "org.jetbrains.idea.maven.importing.FacetImporter");
    ep("metaDataContributor", "com.intellij.psi.meta.MetaDataContributor");
    ep("xml.implicitNamespaceDescriptorProvider", "com.intellij.javaee.ImplicitNamespaceDescriptorProvider");
    ep("javaee.contextParamsProvider", "com.intellij.javaee.model.xml.converters.ContextParamsProvider");
    ep("templateKindProvider", "com.intellij.ide.actions.TemplateKindProvider");
    ep("codeInsight.unresolvedReferenceQuickFixProvider", "com.intellij.codeInsight.quickfix.UnresolvedReferenceQuickFixProvider");
    ep("concatenationAwareInjector", "com.intellij.lang.injection.ConcatenationAwareInjector");
    ep("persistence.manipulatorsRegistry", "com.intellij.util.Consumer");
    ep("queryParametersProvider", "com.intellij.persistence.database.QueryParametersProvider");
    ep("dataSourceInfoProvider", "com.intellij.persistence.DataSourceInfoProvider");
    ep("javaee.jpaImplementationProvider", "com.intellij.jpa.JpaImplementationProvider");
    ep("javaee.ormHelperRegistry", "com.intellij.util.Consumer");
    ep("jsf.jsfConvertersDiscoverer", "com.intellij.jsf.model.common.JsfConvertersDiscoverer");
    ep("javaee.jsp.elImplicitVariablesProvider", "com.intellij.psi.impl.source.jsp.el.impl.ElVariablesProvider");
    ep("javaee.jsp.el.customJsfContextBeansProvider", "com.intellij.psi.impl.source.jsp.el.impl.CustomJsfContextBeansProvider");
    ep("javaee.browserLauncher", "com.intellij.javaee.run.configuration.BrowserLauncher");
    ep("compiler.inspectionValidator", "com.intellij.openapi.compiler.util.InspectionValidator");
    ep("persistence.consoleProvider", "com.intellij.persistence.PersistenceConsoleProvider");
    ep("persistence.consoleContextProvider", "com.intellij.persistence.run.ConsoleContextProvider");
    ep("cantBeStatic", "com.intellij.openapi.util.Condition");
    ep("canBeEmpty", "com.intellij.openapi.util.Condition");
    ep("javaDocNotNecessary", "com.intellij.openapi.util.Condition");
    ep("deadCode", "com.intellij.codeInspection.reference.EntryPoint");
    ep("visibility", "com.intellij.codeInspection.visibility.VisibilityExtension");
    ep("refGraphAnnotator", "com.intellij.codeInspection.reference.RefGraphAnnotatorEx");
    ep("include.provider", "com.intellij.psi.impl.include.FileIncludeProvider");
    ep("templatePreprocessor", "com.intellij.codeInsight.template.impl.TemplatePreprocessor");
    ep("lang.smartEnterProcessor", "com.intellij.lang.SmartEnterProcessor");
    ep("css.inclusionContext", "com.intellij.psi.css.resolve.impl.CssInclusionContext");
    ep("hectorComponentProvider", "com.intellij.openapi.editor.HectorComponentPanelsProvider");
    ep("webBrowserUrlProvider", "com.intellij.ide.browsers.WebBrowserUrlProvider");
    ep("selectInTarget", "com.intellij.ide.SelectInTarget");
    ep("packaging.artifactPropertiesProvider", "com.intellij.packaging.artifacts.ArtifactPropertiesProvider");
    ep("runningApplicationUpdaterProvider", "com.intellij.javaee.run.execution.update.RunningApplicationUpdaterProvider");
    ep("javaee.jsp.extractTagHandler", "com.intellij.refactoring.lang.jsp.extractTag.ExtractTagHandler");
    ep("dom.extender", "com.intellij.util.xml.reflect.DomExtender");
    ep("dom.implementation", "com.intellij.util.xml.DomElement");
    ep("spring.beansExtensions", "com.intellij.spring.SpringBeansExtensions");
    ep("spring.customConverterProvider", "com.intellij.spring.model.converters.CustomConverterRegistry$Provider");
    ep("spring.valueConverterProvider", "com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry$Provider");
    ep("spring.resourceTypeProvider", "com.intellij.spring.model.values.converters.resources.SpringResourceTypeProvider");
    ep("framework.type", "com.intellij.framework.FrameworkTypeEx");
    ep("database.modelRelationProvider", "com.intellij.database.model.ModelRelationManager$ModelRelationProvider");
    ep("renameHandler", "com.intellij.refactoring.rename.RenameHandler");
    ep("psi.fileReferenceHelper", "com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper");
    ep("dynamicContextProvider", "com.intellij.openapi.paths.DynamicContextProvider");
    ep("http.localFileFinder", "com.intellij.openapi.fileEditor.impl.http.LocalFileFinder");
    ep("xmlStructureViewElementProvider", "com.intellij.ide.structureView.xml.XmlStructureViewElementProvider");
    ep("customPropertyScopeProvider", "com.intellij.psi.impl.search.CustomPropertyScopeProvider");
    ep("javaee.web.customServletReferenceProvider", "com.intellij.javaee.web.CustomServletReferenceProvider");
    ep("jsf.componentLibraryReferenceProvider", "com.intellij.jsf.references.libraries.JsfComponentLibraryReferenceProvider");
    ep("frameworkSupportCommunicator", "com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator");
    ep("jam.deleteHandler", "com.intellij.jam.view.JamDeleteHandler");
    ep("virtualFileSystem", "com.intellij.openapi.vfs.VirtualFileSystem");
    ep("javaee.frameworkElementVirtualFileProvider", "com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider");
  }

  private static void ep(String name, String type) {
    EXTENSION_POINTS.put(name, type);
  }

  private static final Map<Class<?>, Object> ourInstances = new LinkedHashMap<Class<?>, Object>();
  private static final com.intellij.util.messages.MessageBus MESSAGE_BUS = new com.intellij.util.messages.MessageBusImpl();
  private static int ourCount;
  private static int ourFailures;
  private static int ourRefusals;

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("usage: Main <project folder>");
      System.exit(2);
    }
    File folder = new File(args[0]).getAbsoluteFile();
    if (!folder.isDirectory()) {
      System.err.println("not a folder: " + folder);
      System.exit(2);
    }
    Document document;
    try (InputStream in = Main.class.getResourceAsStream("/META-INF/plugin.xml")) {
      if (in == null) throw new IllegalStateException("META-INF/plugin.xml is not on the class path");
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }
    Element root = document.getDocumentElement();
    ourInstances.put(projectClass(), createProject(folder));

    for (Element component : children(root, "application-components", "component")) {
      Object instance = create("application-component", text(component, "implementation-class"), null);
      call(instance, "initComponent");
    }
    List<Object> projectComponents = new ArrayList<Object>();
    for (Element component : children(root, "project-components", "component")) {
      Object instance = create("project-component", text(component, "implementation-class"), null);
      call(instance, "initComponent");
      if (instance != null) projectComponents.add(instance);
    }
    for (Object component : projectComponents) call(component, "projectOpened");
    // the host's project manager lists the project as open and tells the application's listeners
    com.intellij.openapi.project.ProjectManager.open((com.intellij.openapi.project.Project)ourInstances.get(projectClass()));
    // module components: one of each for every module of the opened project (the host's project model is not rebuilt: none)
    for (Element component : children(root, "module-components", "component")) {
      String className = text(component, "implementation-class");
      if (load("module-component", className, "com.intellij.openapi.module.ModuleComponent") == null) continue;
      ourCount++;
      System.out.println("module-component: " + className);
      com.intellij.openapi.project.Project project = (com.intellij.openapi.project.Project)ourInstances.get(projectClass());
      for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
        try {
          Class<?> aClass = Class.forName(className);
          Object instance;
          // Only a Module, or no argument at all, is offered to a module component's constructor,
          // whereas the host's container can hand it any registered component. A class without
          // either constructor is reported as a failure for that module.
          try {
            instance = aClass.getConstructor(com.intellij.openapi.module.Module.class).newInstance(module);
          }
          catch (NoSuchMethodException e) {
            instance = aClass.getConstructor().newInstance();
          }
          call(instance, "initComponent");
          call(instance, "projectOpened");
          call(instance, "moduleAdded");
        }
        catch (Exception e) {
          fail("module-component", className + " of " + module.getName(), String.valueOf(e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e));
        }
      }
    }

    for (Element extensions : elements(root, "extensions")) {
      String ns = extensions.getAttribute("defaultExtensionNs");
      for (Element extension : elements(extensions, null)) {
        String name = extension.getTagName();
        if (!ns.isEmpty() && !"com.intellij".equals(ns)) name = ns + "." + name;
        String type = EXTENSION_POINTS.get(name);
        String className = null;
        for (String attribute : CLASS_ATTRIBUTES) {
          if (extension.hasAttribute(attribute)) {
            className = extension.getAttribute(attribute);
            break;
          }
        }
        if (extension.hasAttribute("serviceInterface")) type = extension.getAttribute("serviceInterface");
        if (extension.hasAttribute("interfaceClass")) type = extension.getAttribute("interfaceClass");
        if (className == null) {
          fail(name, "(no class)", "no class attribute");
        }
        else if (type == null) {
          fail(name, className, "no type known for extension point " + name);
        }
        else if ("moduleService".equals(name)) {
          // made per module, and the project the launcher opens has no modules: only its class and type are checked
          if (load(name, className, type) != null) {
            ourCount++;
            System.out.println(name + ": " + className);
          }
        }
        else {
          create(name, className, type);
        }
      }
    }
    for (Element actions : elements(root, "actions")) {
      createActions(actions);
    }
    System.out.println(ourCount + " registrations, " + ourRefusals + " refused by the plug-in check, " + ourFailures + " failed");
    System.exit(ourFailures == 0 ? 0 : 1);
  }

  private static void createActions(Element parent) {
    for (Element element : elements(parent, null)) {
      if ("action".equals(element.getTagName())) {
        create("action", element.getAttribute("class"), "com.intellij.openapi.actionSystem.AnAction");
      }
      else if ("group".equals(element.getTagName())) {
        if (element.hasAttribute("class")) create("group", element.getAttribute("class"), "com.intellij.openapi.actionSystem.ActionGroup");
        createActions(element);
      }
    }
  }

  /** The registered class, if it exists and is of its extension point's type. */
  private static Class<?> load(String kind, String className, String type) {
    try {
      Class<?> aClass = Class.forName(className.trim());
      if (type != null && !Class.forName(type).isAssignableFrom(aClass)) {
        fail(kind, className, "is not a " + type);
        return null;
      }
      return aClass;
    }
    catch (Throwable e) {
      fail(kind, className, String.valueOf(e));
      return null;
    }
  }

  private static Object create(String kind, String className, String type) {
    try {
      Class<?> aClass = load(kind, className, type);
      if (aClass == null) return null;
      // a DOM implementation is abstract: the host's DOM makes its instances
      Object instance = "dom.implementation".equals(kind) ? null : instantiate(aClass);
      ourInstances.put(aClass, instance);
      ourCount++;
      System.out.println(kind + ": " + className);
      return instance;
    }
    catch (Throwable e) {
      Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
      if (cause instanceof com.intellij.ultimate.PluginVerifier.PluginRefusedException) {
        // the host's plug-in (edition) check refused the class: not a failure of the plug-in
        ourRefusals++;
        System.out.println("refused by the plug-in check: " + className);
      }
      else {
        fail(kind, className, String.valueOf(cause));
      }
      return null;
    }
  }

  private static Object instantiate(Class<?> aClass) throws Exception {
    Constructor<?>[] constructors = aClass.getDeclaredConstructors();
    Arrays.sort(constructors, (a, b) -> b.getParameterCount() - a.getParameterCount());
    for (Constructor<?> constructor : constructors) {
      Object[] args = new Object[constructor.getParameterCount()];
      boolean ok = true;
      Class<?>[] types = constructor.getParameterTypes();
      for (int i = 0; i < types.length && ok; i++) {
        args[i] = argument(types[i]);
        ok = args[i] != null;
      }
      if (ok) {
        constructor.setAccessible(true);
        return constructor.newInstance(args);
      }
    }
    throw new IllegalStateException("no constructor the host can call");
  }

  private static Object argument(Class<?> type) {
    for (Map.Entry<Class<?>, Object> entry : ourInstances.entrySet()) {
      if (type.isAssignableFrom(entry.getKey()) && entry.getValue() != null) return entry.getValue();
    }
    if (type.getName().startsWith("com.intellij.")) {
      // a host or plug-in service, as the container hands it in: the descriptor's implementation, else an empty one
      try {
        Object service = com.intellij.openapi.components.ServiceManager.getService((com.intellij.openapi.project.Project)ourInstances.get(projectClass()), type);
        if (service != null) return service;
      }
      catch (RuntimeException ignored) {
      }
    }
    return type.isInterface() ? emptyService(type) : null;
  }

  /** a host service or the project: answers as an empty project would */
  private static Object emptyService(Class<?> type) {
    // Every method of this proxy answers through defaultValue: false, zero, an empty array, list,
    // set or map, or null for any other type, so no call does any work. The host would hand in its
    // real service instead. This proxy is reached only for an interface type with no created
    // instance and, for com.intellij types, no service from ServiceManager.
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> defaultValue(proxy, method, args));
  }

  private static Object defaultValue(Object proxy, Method method, Object[] args) {
    Class<?> type = method.getReturnType();
    if ("equals".equals(method.getName()) && args != null && args.length == 1) return proxy == args[0];
    if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
    if ("toString".equals(method.getName())) return "empty " + method.getDeclaringClass().getSimpleName();
    if (type == boolean.class) return false;
    if (type == int.class || type == long.class || type == short.class || type == byte.class || type == char.class
        || type == double.class || type == float.class) {
      return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
    }
    if (type.isArray()) return java.lang.reflect.Array.newInstance(type.getComponentType(), 0);
    if (type == List.class || type == Collection.class) return Collections.emptyList();
    if (type == Set.class) return Collections.emptySet();
    if (type == Map.class) return Collections.emptyMap();
    return null;
  }

  private static Class<?> projectClass() {
    return com.intellij.openapi.project.Project.class;
  }

  private static Object createProject(File folder) {
    Class<?> type = projectClass();
    System.out.println("project: " + folder);
    // Unlike the host's project, this proxy answers only a few methods. It gives the folder's
    // name, the shared message bus, getComponent from the instances created so far (never itself),
    // the folder path as both base path and location, and the name plus the path's hex hash as
    // location hash. isOpen is true only once ProjectManager lists it. Every other method gets
    // defaultValue's empty answers.
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      if ("getName".equals(method.getName())) return folder.getName();
      if ("getMessageBus".equals(method.getName())) return MESSAGE_BUS;
      if ("getComponent".equals(method.getName()) && args != null && args.length == 1 && args[0] instanceof Class) {
        for (Map.Entry<Class<?>, Object> entry : ourInstances.entrySet()) {
          if (((Class<?>)args[0]).isAssignableFrom(entry.getKey()) && entry.getValue() != proxy) return entry.getValue();
        }
        return null;
      }
      if ("getBasePath".equals(method.getName()) || "getLocation".equals(method.getName())) return folder.getPath();
      if ("getLocationHash".equals(method.getName())) return folder.getName() + Integer.toHexString(folder.getPath().hashCode());
      if ("isOpen".equals(method.getName())) return Arrays.asList(com.intellij.openapi.project.ProjectManager.getInstance().getOpenProjects()).contains(proxy);
      return defaultValue(proxy, method, args);
    });
  }

  private static void call(Object instance, String methodName) {
    if (instance == null) return;
    try {
      Method method = instance.getClass().getMethod(methodName);
      method.invoke(instance);
    }
    catch (NoSuchMethodException ignored) {
    }
    catch (Exception e) {
      Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
      fail(methodName, instance.getClass().getName(), String.valueOf(cause));
    }
  }

  private static void fail(String kind, String className, String why) {
    ourFailures++;
    System.out.println("FAILED " + kind + ": " + className + ": " + why);
  }

  private static List<Element> children(Element root, String group, String tag) {
    List<Element> result = new ArrayList<Element>();
    for (Element element : elements(root, group)) result.addAll(elements(element, tag));
    return result;
  }

  private static List<Element> elements(Element parent, String tag) {
    List<Element> result = new ArrayList<Element>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && (tag == null || tag.equals(((Element)node).getTagName()))) result.add((Element)node);
    }
    return result;
  }

  private static String text(Element parent, String tag) {
    List<Element> elements = elements(parent, tag);
    return elements.isEmpty() ? "" : elements.get(0).getTextContent().trim();
  }
}
