/*
 * Pairs one shared implementation, whose abstract methods map between files, web paths and web
 * directories, with static helpers built on facets and web roots. Facet lookups go from a PSI
 * element, a model element or a virtual file to the facet that owns it. Root lookups scan every
 * module's web facets for a root whose directory holds a file. getIncludes joins these steps: it
 * takes a JSP page's facet and web path, matches the path against each jsp-property-group's URL
 * patterns, and returns path references that are resolved in that facet only when asked.
 */
package com.intellij.javaee.web;

import com.intellij.facet.FacetManager;
import com.intellij.j2ee.web.WebUtilImpl;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.xml.web.JspConfig;
import com.intellij.javaee.model.xml.web.JspPropertyGroup;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.Consumer;
import com.intellij.util.xml.GenericDomValue;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Web facet helpers: finding the web facet of an element or file, web roots, servlets and URL patterns.
 */
public abstract class WebUtil {
  /**
   * Created once when the class loads; every getWebUtil call returns this same object.
   */
  private static final WebUtil ourInstance = new WebUtilImpl();

  public static WebUtil getWebUtil() {
    return ourInstance;
  }

  public abstract WebDirectoryElement createWebDirectoryElement(WebFacet webFacet, @NotNull String path, boolean isDirectory);

  @Nullable
  public abstract WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull WebFacet webFacet);

  @Nullable
  public abstract JspFile getJspFile(Servlet servlet);

  public abstract WebDirectoryElement getParentWebDirectory(@NotNull PsiFile file);

  public abstract WebDirectoryElement getContainingWebDirectory(JspxFileViewProvider viewProvider);

  /**
   * getIncludes treats a null result as a page with no includes.
   */
  public abstract String getWebPath(PsiFile file);

  public abstract WebDirectoryElement findWebDirectoryElement(@NotNull @NonNls String path, @NotNull WebFacet facet);

  public abstract void visitAllFacets(@NotNull Module thisModule, Consumer<WebFacet> visitor);

  public abstract Collection<PsiFileSystemItem> getContextsByPath(String path, @NotNull Module module);

  @Nullable
  public static WebFacet getWebFacet(@Nullable PsiElement element) {
    // A null element gives null without asking the facet utility.
    return element == null ? null : JavaeeFacetUtil.getInstance().getJavaeeFacet(element, WebFacet.ID);
  }

  @Nullable
  public static WebFacet getWebFacet(@Nullable CommonModelElement element) {
    if (element == null) return null;
    // A model element first tries its own facet link. When that finds nothing, or the element is
    // not a JavaeeModelElement, the facet of its identifying PSI element is used instead.
    if (element instanceof JavaeeModelElement) {
      final WebFacet facet = JavaeeFacetUtil.getInstance().getJavaeeFacet((JavaeeModelElement)element, WebFacet.ID);
      if (facet != null) return facet;
    }
    return getWebFacet(element.getIdentifyingPsiElement());
  }

  @Nullable
  public static WebFacet getWebFacet(@NotNull VirtualFile file, @NotNull Project project) {
    return JavaeeFacetUtil.getInstance().getJavaeeFacet(file, WebFacet.ID, project);
  }

  /**
   * The web facet one of whose web roots holds the file.
   */
  @Nullable
  public static WebFacet findFacetByFileUnderWebRoot(@NotNull VirtualFile file, @NotNull Project project) {
    // Modules are walked in the module manager's order, and the first facet with a root holding
    // the file wins, so a file under the roots of two facets goes to the earlier one.
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (WebFacet facet : FacetManager.getInstance(module).getFacetsByType(WebFacet.ID)) {
        if (findParentWebRoot(file, facet.getWebRoots()) != null) return facet;
      }
    }
    return null;
  }

  public static boolean isInsideWebRoots(@NotNull VirtualFile file, @NotNull Project project) {
    // Scans every web facet of the project; the list overload avoids that scan when the roots are
    // already at hand.
    return findFacetByFileUnderWebRoot(file, project) != null;
  }

  public static boolean isInsideWebRoots(@NotNull VirtualFile file, @NotNull List<WebRoot> webRoots) {
    return findParentWebRoot(file, webRoots) != null;
  }

  public static boolean isWebRoot(@NotNull VirtualFile file, @NotNull Project project) {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (WebFacet facet : FacetManager.getInstance(module).getFacetsByType(WebFacet.ID)) {
        for (WebRoot root : facet.getWebRoots()) {
          // Only a root's own directory counts, not the files below it; a root whose directory
          // cannot be found gives null and never equals the file.
          if (file.equals(root.getFile())) return true;
        }
      }
    }
    return false;
  }

  @Nullable
  public static Servlet findServlet(@NotNull WebFacet facet, @Nullable String servletName) {
    final WebApp root = facet.getRoot();
    // A missing descriptor root or a null name gives null. Names are compared exactly, and the
    // first equal one is returned, so later servlets with the same name are never found.
    if (root == null || servletName == null) return null;
    for (Servlet servlet : root.getServlets()) {
      if (servletName.equals(servlet.getServletName().getValue())) return servlet;
    }
    return null;
  }

  /**
   * Files included at the start of a JSP page: the include-preludes of the web.xml jsp-property-groups whose URL pattern
   * matches the page's web path, as references resolved in the page's web facet.
   */
  public static List<PathReference> getPreludes(@NotNull BaseJspFile file) {
    return getIncludes(file, true);
  }

  /**
   * Files included at the end of a JSP page: the include-codas of the matching jsp-property-groups (see getPreludes).
   */
  public static List<PathReference> getCodas(@NotNull BaseJspFile file) {
    return getIncludes(file, false);
  }

  private static List<PathReference> getIncludes(@NotNull BaseJspFile file, boolean preludes) {
    final WebFacet facet = getWebFacet(file);
    final WebApp root = facet == null ? null : facet.getRoot();
    // The chain stops at the first missing piece: no facet, no web.xml root or no web path each
    // give the shared empty list, which callers must not modify.
    final String path = root == null ? null : getWebUtil().getWebPath(file);
    if (path == null) return Collections.emptyList();
    final List<PathReference> result = new ArrayList<PathReference>();
    for (JspConfig config : root.getJspConfigs()) {
      for (JspPropertyGroup group : config.getJspPropertyGroups()) {
        boolean matches = false;
        // All patterns of the group are checked, and a single match is enough to take the group's
        // includes; null pattern values are skipped.
        for (GenericDomValue<String> urlPattern : group.getUrlPatterns()) {
          final String pattern = urlPattern.getValue();
          if (pattern != null && pathMatchesUrlPattern(path, pattern)) matches = true;
        }
        if (!matches) continue;
        // Results follow descriptor order: config, then group, then include declaration order.
        for (GenericDomValue<String> include : preludes ? group.getIncludePreludes() : group.getIncludeCodas()) {
          final String includePath = include.getValue();
          if (includePath == null) continue;
          // The reference stores only the path text; resolve looks the file up in the facet on
          // each call, so it follows later changes to the web directories.
          result.add(new PathReference(includePath, PathReference.NULL_ICON) {
            public PsiElement resolve() {
              return WebDirectoryUtil.getWebDirectoryUtil(facet.getModule().getProject()).findFileByPath(includePath, facet);
            }
          });
        }
      }
    }
    return result;
  }

  /**
   * Whether a path matches a servlet URL pattern: an exact path, a path prefix "/dir/*", an extension "*.ext" or the default "/".
   */
  public static boolean pathMatchesUrlPattern(@NotNull String path, @NotNull String pattern) {
    // Whitespace around the pattern is ignored, but the path is compared exactly as given.
    pattern = pattern.trim();
    // The default pattern "/" matches any path.
    if (pattern.equals("/")) return true;
    // Example: "*.jsp" becomes ".jsp", so "/a/b.jsp" matches and "/a/b.jspx" does not.
    if (pattern.startsWith("*.")) return path.endsWith(pattern.substring(1));
    if (pattern.endsWith("/*")) {
      final String prefix = pattern.substring(0, pattern.length() - 2);
      return path.equals(prefix) || path.startsWith(prefix + "/");
    }
    // Any other pattern is an exact path, compared character for character.
    return path.equals(pattern);
  }

  /**
   * The URL without its query string and its anchor.
   */
  public static String trimURL(@NotNull String url) {
    int end = url.length();
    final int query = url.indexOf('?');
    if (query >= 0) end = query;
    final int anchor = url.indexOf('#');
    // Whichever of '?' or '#' comes first ends the URL. Example: "a.jsp?x=1#top" cuts at '?' to
    // "a.jsp", and "a.jsp#top?x" cuts at '#'. A URL with neither character is returned whole.
    if (anchor >= 0 && anchor < end) end = anchor;
    return url.substring(0, end);
  }

  /** The web root (of the given ones) whose directory holds the file. */
  @Nullable
  public static WebRoot findParentWebRoot(@NotNull VirtualFile file, @NotNull List<WebRoot> webRoots) {
    for (WebRoot root : webRoots) {
      final VirtualFile rootFile = root.getFile();
      // Roots are tried in list order, and roots whose directory is missing are skipped. The false
      // flag makes the test non-strict, so the root directory itself counts as inside its root.
      if (rootFile != null && VfsUtil.isAncestor(rootFile, file, false)) return root;
    }
    return null;
  }
}
