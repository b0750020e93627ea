/*
 * Static helpers for JSF support in the IDE: deciding whether a module uses JSF 2.0 or has a JSF
 * facet, mapping page ids from faces-config navigation rules to files, collecting managed beans
 * and includes used by a JSP page, finding resource directories, building resource references and
 * choosing a faces-config template. Page-based methods share one path: a page id goes through
 * getFileByRelativePath, which looks in the web facet first and then in navigation rules, then
 * through getJspFile, and finally the page's PSI tree is walked. Resource methods join the
 * directories of the packages META-INF.resources and resources with each web facet's "resources"
 * directory, then step down path segments. There is no shared state, and every member is static.
 */
package com.intellij.jsf.utils;

import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.facet.JsfFacet;
import com.intellij.jsf.model.common.JsfCommonConverter;
import com.intellij.jsf.model.common.JsfConvertersDiscoverer;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.MapEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.references.JsfResourceNameReference;
import com.intellij.jsf.references.JsfResourcesLibraryReferenceSet;
import com.intellij.jsp.impl.TldTagDescriptorImpl;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.JarVersionDetectionUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; the private constructor prevents instances.
 */
public class JsfCommonUtils {
  /**
   * Local name matched together with the JSP namespace when getRuntimeIncludes looks for
   * jsp:include tags.
   */
  private static final String INCLUDE_TAG_NAME = "include";

  private JsfCommonUtils() {
  }

  /**
   * The module is found from the file; if there is none, the module overload returns false.
   */
  public static boolean isJsf_2_0(@Nullable Project project, VirtualFile file) {
    final Module module = ModuleUtil.findModuleForFile(file, project);
    return isJsf_2_0(module);
  }

  /**
   * Detection depends only on whether the class javax.faces.bean.ManagedBean can be found in the
   * module, its dependencies and its libraries; a null module counts as not JSF 2.0.
   */
  public static boolean isJsf_2_0(@Nullable Module module) {
    if (module == null) {
      return false;
    }
    PsiClass managedBeanAnno = JavaPsiFacade.getInstance(module.getProject()).findClass("javax.faces.bean.ManagedBean", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    return managedBeanAnno != null;
  }

  /**
   * The module itself is checked first, then each module it depends on, so a facet declared only
   * in a dependency still gives true.
   */
  public static boolean isJsfFacetDefined(@Nullable Module module) {
    if (module == null) return false;
    if (isModuleContainsJsfFacet(module)) return true;
    for (Module depModule : JamCommonUtil.getAllModuleDependencies(module)) {
      if (isModuleContainsJsfFacet(depModule)) return true;
    }
    return false;
  }

  public static boolean isModuleContainsJsfFacet(Module module) {
    return JsfFacet.getInstances(module).size() > 0;
  }

  /**
   * Returns an empty list when the page id does not resolve to a JSP file; otherwise the includes
   * are collected recursively.
   */
  public static Collection<JspFile> getIncludes(final FacesConfig facesConfig, final String pageId) {
    final JspFile file = getJspFile(facesConfig, pageId);
    if (file != null) {
      return JspUtil.collectAllIncludedFilesRecursively(file, true);
    }
    return Collections.emptyList();
  }

  /**
   * Returns the managed-bean tags referenced from JSF EL on the page, or an empty set when the
   * page is not resolved to a JSP.
   */
  public static Set<XmlTag> getManagedBeansForPage(final FacesConfig facesConfig, final String pageId) {
    final JspFile file = getJspFile(facesConfig, pageId);
    if (file != null) {
      return getManagedBeansForPage(file);
    }
    return Collections.emptySet();
  }

  @Nullable
  private static JspFile getJspFile(FacesConfig facesConfig, String pageId) {
    VirtualFile file = getFileByRelativePath(facesConfig, pageId);
    if (file != null) {
      Project project = facesConfig.getManager().getProject();
      WebFacet webFacet = WebUtil.getWebFacet(file, project);
      if (webFacet != null) {
        final PsiElement element = WebDirectoryUtil.getWebDirectoryUtil(project).findFileByPath(pageId, webFacet);
        if (element instanceof JspFile) {
          return (JspFile)element;
        }
      }
    }
    return null;
  }

  /**
   * The result is a set, so a bean referenced several times on the page is listed once; only
   * holders that report themselves as JSF EL contribute.
   */
  private static Set<XmlTag> getManagedBeansForPage(final JspFile jsp) {
    final Set<XmlTag> variables = new HashSet<XmlTag>();
    jsp.accept(new ELElementVisitor() {
      public void visitELExpressionHolder(ELExpressionHolder holder) {
        if (holder.isJSFELHolder()) {
          variables.addAll(getReferences(holder));
        }
      }

      public void visitElement(PsiElement element) {
        // Children are walked here explicitly, so EL holders nested at any depth reach
        // visitELExpressionHolder.
        element.acceptChildren(this);
        super.visitElement(element);
      }
    });
    return variables;
  }

  /**
   * Every reference of every EL variable in the holder is resolved, and only targets that are
   * XmlTags named "managed-bean" are kept; references that resolve elsewhere or to nothing are
   * ignored.
   */
  private static Set<XmlTag> getReferences(ELExpressionHolder holder) {
    final Set<XmlTag> variables = new HashSet<XmlTag>();
    holder.accept(new ELElementVisitor() {

      public void visitELVariableExpression(final ELVariable variable) {
        for (PsiReference reference : variable.getReferences()) {
          final PsiElement psiElement = reference.resolve();
          if (psiElement instanceof XmlTag && ((XmlTag)psiElement).getName().equals("managed-bean")) {
            variables.add((XmlTag)psiElement);
          }
        }
      }

      public void visitElement(final PsiElement element) {
        element.acceptChildren(this);
      }
    });
    return variables;
  }

  /**
   * Returns the page attribute values of jsp:include tags on the page, or an empty list when the
   * page is not a resolved JSP.
   */
  public static List<XmlAttributeValue> getRuntimeIncludes(final FacesConfig facesConfig, final String pageId) {
    final JspFile file = getJspFile(facesConfig, pageId);
    if (file != null) {
      return getRuntimeIncludes(file);
    }
    return Collections.emptyList();
  }

  private static List<XmlAttributeValue> getRuntimeIncludes(JspFile jsp) {
    return getRuntimeIncludes(jsp.getDocument().getRootTag());
  }

  /**
   * Depth-first walk in document order: a matching include tag contributes its page value and is
   * not searched further, while any other tag is searched recursively. Includes without a page
   * attribute or value are skipped, and a null root gives an empty list.
   */
  private static List<XmlAttributeValue> getRuntimeIncludes(XmlTag rootTag) {
    final List<XmlAttributeValue> result = new ArrayList<XmlAttributeValue>();
    if (rootTag != null) {
      for (XmlTag tag : rootTag.getSubTags()) {
        if (INCLUDE_TAG_NAME.equals(tag.getLocalName()) &&
            "http://java.sun.com/JSP/Page".equals(tag.getNamespace())) {
          final XmlAttribute attribute = tag.getAttribute("page", null);
          if (attribute != null) {
            final XmlAttributeValue valueElement = attribute.getValueElement();
            if (valueElement != null) {
              result.add(valueElement);
            }
          }
        }
        else {
          result.addAll(getRuntimeIncludes(tag));
        }
      }

    }
    return result;
  }

  @Nullable
  public static FacesConfig getFacesConfigForFile(WebFacet webFacet, VirtualFile file) {
    final Project project = webFacet.getModule().getProject();

    final List<FacesDomModel> domModels = FacesDomModelManager.getInstance(project).getAllModels(webFacet);
    for (FacesDomModel domModel : domModels) {
      final FacesConfig facesConfig = domModel.getFacesConfig();
      if (getViewId(facesConfig, file) != null) {
        return facesConfig;
      }
    }

    return null;
  }

  @Nullable
  public static GenericValue<PathReference> getViewId(@NotNull final FacesConfig facesConfig, final VirtualFile file) {
    for (NavigationRule navigationRule : facesConfig.getNavigationRules()) {
      if (isResolved(navigationRule.getFromViewId().getValue(), file)) {
        return navigationRule.getFromViewId();
      }
      for (NavigationCase navigationCase : navigationRule.getNavigationCases()) {
        if (isResolved(navigationCase.getToViewId().getValue(), file)) {
          return navigationCase.getToViewId();
        }
      }
    }
    return null;
  }

  /**
   * Compares virtual files of the resolved target; a null value, an unresolved path or a target
   * that is not a file gives false.
   */
  private static boolean isResolved(final PathReference value, final VirtualFile file) {
    if (value != null) {
      final PsiElement psiElement = value.resolve();
      if (psiElement instanceof PsiFile && file.equals(((PsiFile)psiElement).getVirtualFile())) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public static VirtualFile getFileByRelativePath(final FacesConfig facesConfig, final String pageId) {
    if (pageId == null || pageId.trim().length() == 0 || facesConfig == null) return null;
    final XmlFile xmlFile = (XmlFile)DomUtil.getFile(facesConfig).getOriginalFile();
    final Project project = facesConfig.getManager().getProject();
    final VirtualFile virtualFile = xmlFile.getVirtualFile();
    if (virtualFile == null) return null;
    WebFacet webFacet = WebUtil.getWebFacet(virtualFile, project);
    VirtualFile result = getFileByRelativePath(webFacet, pageId);
    if (result != null) return result;

    final PathReference webFile = getWebPath(facesConfig, pageId);
    if (webFile != null) {
      final PsiElement element = webFile.resolve();
      if (element instanceof PsiFile) {
        return ((PsiFile)element).getVirtualFile();
      }
      else if (element instanceof PsiDirectory) {
        return ((PsiDirectory)element).getVirtualFile();
      }
    }

    return null;
  }

  @Nullable
  private static PathReference getWebPath(FacesConfig facesConfig, String pageId) {
    for (NavigationRule rule : facesConfig.getNavigationRules()) {
      if (pageId.equals(rule.getFromViewId().getStringValue())) {
        return rule.getFromViewId().getValue();
      }
      for (NavigationCase aCase : rule.getNavigationCases()) {
        if (pageId.equals(aCase.getToViewId().getStringValue())) {
          return aCase.getToViewId().getValue();
        }
      }
    }
    return null;
  }

  @Nullable
  private static VirtualFile getFileByRelativePath(@Nullable WebFacet webFacet, final String pageId) {
    if (webFacet == null || pageId == null) return null;
    return WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findVirtualFileByPath(pageId, webFacet);
  }

  /**
   * A directory is shown through PSI navigation without requesting focus, a file is opened in an
   * editor with focus; nothing happens when the page does not resolve.
   */
  public static void navigate(FacesConfig facesConfig, String pageName) {
    VirtualFile virtualFile = getFileByRelativePath(facesConfig, pageName);

    if (virtualFile != null) {
      if (virtualFile.isDirectory()) {
        final Project project = facesConfig.getManager().getProject();
        PsiDirectory psiDirectory = PsiManager.getInstance(project).findDirectory(virtualFile);
        if (psiDirectory != null) {
          psiDirectory.navigate(false);
        }
      }
      else {
        final Project project = facesConfig.getManager().getProject();
        final OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile);
        final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
        fileEditorManager.openEditor(openFileDescriptor, true);
      }
    }
  }

  @Nullable
  public static String getRelatedPath(Project project, VirtualFile file) {
    return getRelatedPath(PsiManager.getInstance(project).findFile(file));
  }

  @Nullable
  public static String getRelatedPath(final PsiFile psiFile) {
    if (psiFile == null) {
      return null;
    }
    WebFacet webFacet = WebUtil.getWebFacet(psiFile);
    if (webFacet != null) {
      WebRoot webRoot = WebUtil.findParentWebRoot(psiFile.getVirtualFile(), webFacet.getWebRoots());
      if (webRoot != null) {
        String webRootPath = webRoot.getRelativePath();
        webRootPath += webRootPath.equals("/") ? "" : "/";
        final String relativePath = webRootPath + VfsUtilCore.getRelativePath(psiFile.getVirtualFile(), webRoot.getFile(), '/');
        if (relativePath != null) {
          return relativePath;
        }
      }
    }
    final String name = psiFile.getName();
    assert name != null : psiFile.getVirtualFile();
    return name;
  }

  /**
   * Any tag in the JSF core namespace counts; otherwise only tags described by a TLD descriptor
   * are asked, for the tag's module, whether they are JSF components.
   */
  public static boolean isFacesComponentTag(XmlTag tag) {
    if ("http://java.sun.com/jsf/core".equals(tag.getNamespace())) {
      return true;
    }
    if (tag.getDescriptor() instanceof TldTagDescriptorImpl) {
      final Module module = ModuleUtil.findModuleForPsiElement(tag);
      final TldTagDescriptorImpl descriptor = (TldTagDescriptorImpl)tag.getDescriptor();
      if (descriptor != null) {
        return descriptor.isJsfComponent(module);
      }
    }

    return false;
  }

  public static String getFacesConfigTemplateText(@Nullable final String version) throws IOException {
    return FacesConfigTemplateManager.getFacesConfigTemplateText(version);
  }

  /**
   * The version is read from the jar that holds javax.faces.webapp.FacesServlet; a null module or
   * an undetected version falls back to the template for a null version.
   */
  public static String getFacesConfigTemplateTextForModule(@Nullable final Module module) throws IOException {
    if (module != null) {
      final String version = JarVersionDetectionUtil.detectJarVersion("javax.faces.webapp.FacesServlet", module);
      if (version != null) {
        return getFacesConfigTemplateText(version);
      }
    }
    return getFacesConfigTemplateText(null);
  }

  /**
   * Joins all three sources; the HashSet keeps a directory found by more than one source only
   * once. A null module gives an empty set.
   */
  public static Set<PsiDirectory> getTopLevelResourcesDirectories(@Nullable final Module module) {
    Set<PsiDirectory> dirs = new HashSet<PsiDirectory>();
    if (module != null) {
      final JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
      collectMetaInfResources(dirs, facade);
      collectSourceResources(dirs, facade);
      collectWebAppResources(dirs, facade, module);
    }
    return dirs;
  }

  /**
   * Same as the single-argument overload, but each flag switches one source on or off; with all
   * flags false the set is empty.
   */
  public static Set<PsiDirectory> getTopLevelResourcesDirectories(@Nullable final Module module,
                                                                  boolean metaInf,
                                                                  boolean sources,
                                                                  boolean webApps) {
    Set<PsiDirectory> dirs = new HashSet<PsiDirectory>();
    if (module != null) {
      final JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
      if (metaInf) {
        collectMetaInfResources(dirs, facade);
      }
      if (sources) {
        collectSourceResources(dirs, facade);
      }
      if (webApps) {
        collectWebAppResources(dirs, facade, module);
      }
    }
    return dirs;
  }

  /**
   * The "resources" web directory of each web facet may map to several real directories, each
   * converted to a PsiDirectory; ones without a PSI directory are skipped.
   */
  private static void collectWebAppResources(final Set<PsiDirectory> dirs, final JavaPsiFacade facade, final Module module) {
    Collection<WebFacet> webFacets = WebFacet.getInstances(module);
    for (WebFacet webFacet : webFacets) {
      final WebDirectoryElement relativeFile = WebUtil.getWebUtil()
        .findWebDirectoryElement("resources", webFacet);
      if (relativeFile != null) {
        final List<VirtualFile> virtualFiles = relativeFile.getOriginalVirtualFiles();
        for (VirtualFile virtualFile : virtualFiles) {
          final PsiDirectory psiDirectory = PsiManager.getInstance(module.getProject()).findDirectory(virtualFile);
          if (psiDirectory != null) {
            dirs.add(psiDirectory);
          }
        }

      }
    }
  }

  /**
   * Only the META-INF/resources package directories; a null module gives an empty set.
   */
  public static Set<PsiDirectory> getMetaInfResources(@Nullable final Module module) {
    Set<PsiDirectory> set = new HashSet<PsiDirectory>();
    if (module != null) {
      collectMetaInfResources(set, JavaPsiFacade.getInstance(module.getProject()));
    }
    return set;

  }

  private static void collectSourceResources(final Set<PsiDirectory> dirs, final JavaPsiFacade facade) {
    collectDirectories(dirs, facade, "resources");
  }

  private static void collectMetaInfResources(final Set<PsiDirectory> dirs, final JavaPsiFacade facade) {
    collectDirectories(dirs, facade, "META-INF.resources");
  }

  /**
   * The dotted name is resolved as a package with no module scope, and all its directories are
   * added; a missing package adds nothing.
   */
  private static void collectDirectories(@NotNull final Set<PsiDirectory> dirs,
                                         @NotNull final JavaPsiFacade facade, @NotNull final String qualifiedName) {
    PsiPackage psiPackage = facade.findPackage(qualifiedName);
    if (psiPackage != null) {
      ContainerUtil.addAll(dirs, psiPackage.getDirectories());
    }
  }

  /**
   * Walks the path one segment at a time from the top-level resource directories. For
   * "lib/images", only roots with a "lib" subdirectory are kept, then their "images"
   * subdirectories are returned. A segment that is blank after trimming, as in "lib/ /x", gives an
   * empty set. Repeated slashes produce no tokens, so "lib//x" acts like "lib/x"; an empty path
   * returns the initial empty set.
   */
  public static Set<PsiDirectory> collectDirectories(Module module, String resourcesPath) {
    Set<PsiDirectory> directories = new HashSet<PsiDirectory>();
    Set<PsiDirectory> parentDirectories = getTopLevelResourcesDirectories(module);
    StringTokenizer tokenizer = new StringTokenizer(resourcesPath, "/");
    while (tokenizer.hasMoreTokens()) {
      String subDirectory = tokenizer.nextToken().trim();
      if (StringUtil.isEmptyOrSpaces(subDirectory)) {
        return Collections.emptySet();
      }
      directories = getSubdirectories(parentDirectories, subDirectory);
      // On the last segment the parents are not replaced, since directories already holds the
      // result.
      if (tokenizer.hasMoreTokens()) {
        parentDirectories = directories;
      }
    }
    return directories;
  }

  private static Set<PsiDirectory> getSubdirectories(@NotNull Set<PsiDirectory> parentDirectories, @NotNull String subDirectory) {
    Set<PsiDirectory> directories = new HashSet<PsiDirectory>();
    for (PsiDirectory parentDirectory : parentDirectories) {
      PsiDirectory psiDirectory = parentDirectory.findSubdirectory(subDirectory);
      if (psiDirectory != null) {
        directories.add(psiDirectory);
      }
    }
    return directories;
  }

  public static PsiReference[] createAbsolutePathResourceReferences(String contextValue, PsiElement psiElement) {
    return createLibraryAndResourceReferences(contextValue, psiElement, "/");
  }

  /**
   * Splits at the last separator, so "lib:img/a.png" with ":" gives library "lib" and resource
   * "img/a.png". Callers must pass a value containing the separator, because an index of -1 makes
   * substring(0, -1) throw.
   */
  private static PsiReference[] createLibraryAndResourceReferences(String contextValue, PsiElement psiElement, final String librarySeparator) {
    int lastSeparator = contextValue.lastIndexOf(librarySeparator);
    String libraryPath = contextValue.substring(0, lastSeparator);
    String resourceName = contextValue.substring(lastSeparator + 1);
    final JsfResourcesLibraryReferenceSet libraryReferenceSet =
      new JsfResourcesLibraryReferenceSet(psiElement, libraryPath, '/', 1);
    PsiReference[] psiReferences = libraryReferenceSet.getPsiReferences();
    // The range is measured in the element's own text, which may differ from contextValue. For the
    // element text "lib/a.png" in quotes, the last "/" is at 4, so the range starts at 5 with
    // length 5.
    final TextRange textRange = TextRange.from(psiElement.getText().lastIndexOf(librarySeparator) + 1, resourceName.length());
    PsiReference reference = createResourceReferenceWithSeparatedLibrary(psiElement, textRange, libraryReferenceSet);
    return ArrayUtil.append(psiReferences, reference);
  }

  public static PsiReference[] createLibraryWithResourceReferences(String contextValue, PsiElement psiElement) {
    return createLibraryAndResourceReferences(contextValue, psiElement, ":");
  }

  /**
   * The anonymous reference takes its libraries from the library reference set, so the resource
   * name is resolved within whatever directories the library part resolved to.
   */
  private static PsiReference createResourceReferenceWithSeparatedLibrary(PsiElement psiElement,
                                                                          final TextRange textRange,
                                                                          final JsfResourcesLibraryReferenceSet referenceSet) {
    return new JsfResourceNameReference<PsiLiteralExpression>(psiElement, textRange, true) {
      @Override
      public Set<PsiDirectory> getLibraries() {
        return referenceSet.getLibraries();
      }
    };
  }


  @Nullable
  public static PsiType getManagedPropertyExpectedType(@Nullable ManagedProperty property) {
    if (property instanceof ValuableProperty) {
      return ((ValuableProperty)property).getPropertyClass().getValue();
    }
    if (property instanceof MapEntriesProperty) {
      return findClass(property.getModule(), "java.util.Map");
    }
    if (property instanceof ListEntriesProperty) {
      return findClass(property.getModule(), "java.util.List");
    }
    return null;
  }

  /**
   * Null when the module is null or the class cannot be found in the module, its dependencies and
   * its libraries.
   */
  @Nullable
  private static PsiClassType findClass(@Nullable final Module module, @NotNull final String s) {
    if (module == null) {
      return null;
    }
    final PsiClass psiClass = JavaPsiFacade.getInstance(module.getProject()).findClass(s, GlobalSearchScope
      .moduleWithDependenciesAndLibrariesScope(module));
    final PsiClassType type =
      psiClass == null ? null : JavaPsiFacade.getInstance(module.getProject()).getElementFactory().createType(psiClass);
    return type;
  }

  @NotNull
  public static List<FacesDomModel> getAllFacesModels(@NotNull Module module) {
    final List<FacesDomModel> result = new ArrayList<FacesDomModel>();
    for (WebFacet webFacet : WebFacet.getInstances(module)) {
      result.addAll(FacesDomModelManager.getInstance(module.getProject()).getAllModels(webFacet));
    }
    return result;
  }

  @NotNull
  public static Set<JsfCommonConverter> getJsfConverters(@Nullable Module module) {
    final Set<JsfCommonConverter> converters = new com.intellij.util.containers.HashSet<JsfCommonConverter>();
    if (module != null) {
      for (JsfConvertersDiscoverer discoverer : Extensions.getExtensions(JsfConvertersDiscoverer.EP_NAME)) {
        discoverer.addJsfConverters(module, converters);
      }
    }
    return converters;
  }
}
