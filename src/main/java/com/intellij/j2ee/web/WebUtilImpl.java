/*
 * Implements web-module lookups: deciding which web facet configuration covers a file through its
 * web roots or source roots, turning files and paths into web directory elements, finding a
 * servlet's JSP file, and matching a URL against servlet mappings. Most lookups delegate to the
 * project's WebDirectoryUtil, fetched on each call from the facet's module project.
 * resolveServletMappingInfo scans every URL pattern of every mapping, returning at once on an
 * exact match and otherwise keeping the best extension, path or default candidate. visitAllFacets
 * walks a module and its dependencies, and getContextsByPath uses it to gather matching web
 * directories across all of them.
 */
package com.intellij.j2ee.web;

import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.autodetecting.UnderlyingFacetSelector;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.CommonServletMapping;
import com.intellij.javaee.web.ServletMappingInfo;
import com.intellij.javaee.web.ServletMappingType;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfiguration;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebRootData;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.impl.source.jsp.impl.WebDirectoryElementImpl;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebUtilImpl extends WebUtil{
  /**
   * Returns the first configuration, in iteration order, whose web roots or source roots contain
   * the source file, or null when none does; the cast on source roots requires every configuration
   * to be a WebFacetConfigurationImpl.
   */
  public static final UnderlyingFacetSelector<VirtualFile, WebFacetConfiguration> BY_PARENT_WEB_ROOT_SELECTOR = new UnderlyingFacetSelector<VirtualFile, WebFacetConfiguration>() {
    @Override
    public WebFacetConfiguration selectUnderlyingFacet(VirtualFile source, Collection<WebFacetConfiguration> underlyingFacets) {
      for (WebFacetConfiguration configuration : underlyingFacets) {
        // Both root kinds are checked for one configuration before moving on, so the order of
        // configurations, not the kind of root, decides which one wins.
        if (isInsideWebRootsInternal(source, configuration.getWebRoots())) {
          return configuration;
        }
        if (isUnderSourceRoots(source, ((WebFacetConfigurationImpl)configuration).getSourceRoots())) {
          return configuration;
        }
      }
      return null;
    }
  };

  public static boolean isWebFacetConfigurationContainingFiles(FacetConfiguration configuration, Set<VirtualFile> files) {
    if (!(configuration instanceof WebFacetConfigurationImpl)) return false;
    // Only the first file of the set is tested; an empty set gives false.
    final VirtualFile file = ContainerUtil.getFirstItem(files);
    if (file == null) return false;
    final WebFacetConfigurationImpl webConfiguration = (WebFacetConfigurationImpl)configuration;
    return isInsideWebRootsInternal(file, webConfiguration.getWebRoots()) || isUnderSourceRoots(file, webConfiguration.getSourceRoots());
  }

  private static boolean isInsideWebRootsInternal(VirtualFile source, final List<WebRootData> webRoots) {
    for (WebRootData webRoot : webRoots) {
      final VirtualFile root = webRoot.findFile();
      // Roots that no longer resolve are skipped, and because isAncestor is non-strict, the root
      // directory itself counts as inside.
      if (root != null && VfsUtil.isAncestor(root, source, false)) return true;
    }
    return false;
  }

  public WebDirectoryElement createWebDirectoryElement(WebFacet webFacet, @NotNull String path, boolean isDirectory){
    return new WebDirectoryElementImpl(webFacet, path, isDirectory);
  }

  @Nullable
  public WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull WebFacet webFacet) {
    return WebDirectoryUtil.getWebDirectoryUtil(
        webFacet.getModule().getProject()).findWebDirectoryByFile(file, webFacet);
  }

  @Nullable
  public JspFile getJspFile(final Servlet servlet) {
    final String jspFileName = servlet.getJspFile().getValue();
    // A servlet without a jsp-file value has no JSP to resolve.
    if (jspFileName == null) return null;

    final WebFacet webFacet = getWebFacet(servlet);
    if (webFacet == null) return null;

    final WebDirectoryUtil webDirectoryUtil = WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject());

    // The jsp-file path is resolved against the web directories of the servlet's own facet, then
    // converted with JspPsiUtil.
    final PsiElement psiElement = webDirectoryUtil.findFileByPath(jspFileName, webFacet);
    if (psiElement == null) return null;
    return JspPsiUtil.getJspFile(psiElement);
  }

  private static boolean isUnderSourceRoots(VirtualFile file, List<String> urls) {
    for (String url : urls) {
      // Source roots are kept as URLs and resolved on every call; URLs that resolve to nothing are
      // skipped.
      final VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(url);
      if (root != null && VfsUtil.isAncestor(root, file, false)) return true;
    }
    return false;
  }

  @Nullable
  public static ServletMappingInfo resolveServletMappingInfo(@NotNull final String url, @NotNull WebFacet webFacet) {
    // Holds the best non-exact match seen so far; an exact match bypasses it and returns at once.
    ServletMappingInfo result = null;
    final int urlLength = url.length();
    for (CommonServletMapping<CommonServlet> mapping: webFacet.getWebModel().getServletMappings()) {
      for (GenericValue<String> value : mapping.getUrlPatterns()) {
        final String urlPattern = value.getValue();
        if (urlPattern == null) {
          continue;
        }
        final ServletMappingType patternType = ServletMappingType.getPatternType(urlPattern);

        switch (patternType) {
          case EXACT:
            // The pattern may carry a leading slash the url lacks: pattern "/login" matches url
            // "login" or "/login".
            if (url.equals(urlPattern) || (urlPattern.startsWith("/") && urlPattern.substring(1).equals(url))) { // exact match, final
              return patternType.createMappingInfo(urlPattern, mapping);
            }
            break;
          case EXTENSION:
            final int patternLength = urlPattern.length();
            // For a pattern like "*.jsp", the pattern minus its '*' is compared with the url's
            // tail: url "a/b.jsp" (length 7) against "*.jsp" (length 5) compares url from offset
            // 3, ".jsp", with pattern chars 1..4, ".jsp", so it matches.
            if (urlLength >= patternLength && url.regionMatches(urlLength - patternLength + 1, urlPattern, 1, patternLength - 1) && 
                (result == null || urlPattern.length() > result.getUrlPattern().length())) {
              result = patternType.createMappingInfo(urlPattern, mapping);
            }
            break;
          case PATH:
            final int urlOffset = url.startsWith("/")? 1 : 0;
            if (url.regionMatches(urlOffset, urlPattern, 1, urlPattern.length() - 2) && 
                (result == null || urlPattern.length() > result.getUrlPattern().length())) {
              result = patternType.createMappingInfo(urlPattern, mapping);
            }
            break;
          case DEFAULT:
            // A default mapping is kept only when nothing matched yet; a later path or extension
            // match replaces it only if its pattern is longer.
            if (result == null) {
              result = patternType.createMappingInfo(urlPattern, mapping);
            }
            break;
        }
      }
    }
    return result;
  }

  @Nullable
  public WebDirectoryElement getParentWebDirectory(@NotNull final PsiFile file){
    // Uses the original file so a copy of a PSI file still maps to its real location; a file with
    // no virtual file has no web directory.
    final VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    if (virtualFile == null) return null;
    return WebDirectoryUtil.findParentWebDirectory(file.getProject(), virtualFile);
  }

  @Nullable
  public WebDirectoryElement getContainingWebDirectory(final JspxFileViewProvider viewProvider){
    // Non-physical view providers are not placed in any web directory.
    if (!viewProvider.isPhysical()) return null;

    final PsiManager manager = viewProvider.getManager();

    return WebDirectoryUtil.findParentWebDirectory(manager.getProject(), viewProvider.getVirtualFile());
  }

  @Nullable
  public String getWebPath(final PsiFile file){
    WebDirectoryElement parent = getParentWebDirectory(file);
    if (parent != null) {
      final String parentPath = parent.getPath();
      // Avoids a double slash: parent "/" gives "/index.jsp", parent "/WEB-INF" gives
      // "/WEB-INF/index.jsp".
      return parentPath.endsWith("/") ? parentPath + file.getName() : parentPath + "/" + file.getName();
    }
    return null;
  }

  @Nullable
  public WebDirectoryElement findWebDirectoryElement(@NotNull @NonNls final String path, @NotNull final WebFacet facet){
    return WebDirectoryUtil.resolveAbsolutePath(path, facet);
  }

  public void visitAllFacets(@NotNull final Module thisModule, final Consumer<WebFacet> visitor) {
    final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(thisModule);
    final Module[] dependencies = moduleRootManager.getDependencies();
    // Capacity is the dependency count plus one for thisModule, which is visited first, followed
    // by its dependencies in the order getDependencies returns them.
    final List<Module> modules = new ArrayList<Module>(dependencies.length + 1);

    modules.add(thisModule);
    ContainerUtil.addAll(modules, dependencies);

    for (Module module : modules) {
      final Collection<WebFacet> facets = WebFacet.getInstances(module);

      for (WebFacet facet : facets) {
        visitor.consume(facet);
      }
    }
  }

  public Collection<PsiFileSystemItem> getContextsByPath(final String path, @NotNull final Module module) {
    final ArrayList<PsiFileSystemItem> list = new ArrayList<PsiFileSystemItem>();

    // The walk goes through the registered WebUtil instance rather than this object.
    WebUtil.getWebUtil().visitAllFacets(
      module,
      new Consumer<WebFacet>() {
        public void consume(WebFacet webFacet) {
          final WebDirectoryUtil webDirectoryUtil = WebDirectoryUtil.getWebDirectoryUtil(module.getProject());
          // Each facet that resolves the path adds one element, so the result may hold several
          // directories or be empty.
          WebDirectoryElement element = webDirectoryUtil.findWebDirectoryElementByPath(path, webFacet);

          if (element != null) {
            list.add(element);
          }
        }
      }
    );

    return list;
  }
}
