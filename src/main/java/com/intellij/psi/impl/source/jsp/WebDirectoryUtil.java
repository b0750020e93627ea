/*
 * Maps web-relative paths, and files placed in a web facet's output, to WebDirectoryElement
 * objects, caching each lookup by canonical path and facet. Lookups go through
 * findWebDirectoryElementByPath. It drops the whole cache whenever the PSI modification count has
 * moved, then resolves misses with resolveAbsolutePath. findWebDirectoryByFile, findFileByPath and
 * findVirtualFileByPath all build on it, and one instance per project is obtained as a service.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.artifact.WebFacetContextEvaluationService;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ConcurrentSoftValueHashMap;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebDirectoryUtil {
  /**
   * Soft values let unused elements be collected under memory pressure; a missing entry is simply
   * resolved again.
   */
  private final Map<Pair<String, WebFacet>, WebDirectoryElement> myCachedWebDirectoryElements =
      new ConcurrentSoftValueHashMap<Pair<String, WebFacet>, WebDirectoryElement>();
  private final PsiManager myPsiManager;
  /**
   * Holds the PSI count seen at the last cache check; when it differs from the current count,
   * every cached element is dropped.
   */
  private long myPsiModificationCount = -1;
  private final WebFacetContextEvaluationService myFacetContextService;

  public WebDirectoryUtil(PsiManager psiManager) {
    myPsiManager = psiManager;
    myFacetContextService = WebFacetContextEvaluationService.getInstance(myPsiManager.getProject());
  }

  public void clearWebDirectoryCaches() {
    myCachedWebDirectoryElements.clear();
  }

  /**
   * Tries a plain lookup first and returns it if any backing file is a regular file. Otherwise it
   * rebuilds the element with the last flag set to true, and returns it when the first lookup
   * found directories. With no backing files at all, it still returns the element if it has at
   * least one child, and null otherwise.
   */
  @Nullable
  public static WebDirectoryElement resolveAbsolutePath(final @NonNls String path, final WebFacet webFacet) {
    WebUtil webUtil = WebUtil.getWebUtil();
    WebDirectoryElement webDirectoryElement = webUtil.createWebDirectoryElement(webFacet, path, false);

    List<VirtualFile> list = webDirectoryElement.getOriginalVirtualFiles();
    for (VirtualFile vfile : list) {
      if (!vfile.isDirectory()) return webDirectoryElement; // we prefer real file if there is one
    }

    webDirectoryElement = webUtil.createWebDirectoryElement(webFacet, path, true);
    if (list.size() > 0) return webDirectoryElement;

    final Ref<Boolean> found = new Ref<Boolean>(); // virtual directory! consider it is non-existent
    // The processor stops at the first child, since one child is enough to prove the directory
    // exists.
    WebDirectoryElement.WebDirectoryProcessor processor = new WebDirectoryElement.WebDirectoryProcessor() {
      public boolean execute(@NotNull final String filename, final boolean isDirectory) throws Exception {
        found.set(Boolean.TRUE);
        return false;
      }
    };
    webDirectoryElement.processChildren(processor);
    return found.isNull() ? null:webDirectoryElement;
  }

  @Nullable
  public WebDirectoryElement findWebDirectoryElementByPath(@NonNls final String path, @NotNull final WebFacet webFacet) {
    // The canonical form makes equivalent spellings of a path share one cache entry; a path that
    // cannot be canonicalized resolves to nothing.
    final String shortenPath = PathUtil.getCanonicalPath(path);
    if (shortenPath == null) return null;
    final long modCount = myPsiManager.getModificationTracker().getModificationCount();
    if (myPsiModificationCount != modCount) {
      clearWebDirectoryCaches();
      myPsiModificationCount = modCount;
    }

    final Pair<String, WebFacet> pair = Pair.create(shortenPath, webFacet);
    WebDirectoryElement webDirectoryElement = myCachedWebDirectoryElements.get(pair);
    if (webDirectoryElement == null) {
      webDirectoryElement = resolveAbsolutePath(shortenPath, webFacet);
      // Failed resolutions are not cached, so every lookup of a missing path resolves it again.
      if (webDirectoryElement == null) {
        return null;
      }
      myCachedWebDirectoryElements.put(pair, webDirectoryElement);
    }

    return webDirectoryElement;
  }

  @Nullable
  public WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull WebFacet webFacet) {
    final String path = myFacetContextService.getRelativeOutputPathForFile(webFacet, file);
    if (path == null) return null;
    // The facet service gives a path relative to the output root, e.g. "WEB-INF/web.xml", which
    // becomes "/WEB-INF/web.xml" to match absolute web paths.
    return findWebDirectoryElementByPath(ensureStartingSlash(path), webFacet);
  }
  
  private static String ensureStartingSlash(final String relativePath) {
    return !StringUtil.startsWithChar(relativePath, '/')? "/" + relativePath : relativePath;
  }

  @Nullable
  public PsiFileSystemItem findFileByPath(String localName, @NotNull WebFacet webFacet) {
    final WebDirectoryElement element = findWebDirectoryElementByPath(localName, webFacet);
    // Regular files are returned as their original PSI file, and directories as the element
    // itself.
    if (element != null && !element.isDirectory()) return element.getOriginalFile();
    return element;
  }

  @Nullable
  public VirtualFile findVirtualFileByPath(@NonNls String localName, @NotNull WebFacet webFacet) {
    WebDirectoryElement element = findWebDirectoryElementByPath(localName, webFacet);
    return element == null ? null:element.getOriginalVirtualFile();
  }

  public static WebDirectoryUtil getWebDirectoryUtil(final Project project) {
    return ServiceManager.getService(project, WebDirectoryUtil.class);
  }

  @Nullable
  public static WebDirectoryElement findParentWebDirectory(@NotNull final Project project, @NotNull final VirtualFile file) {
    final WebFacet facet = WebUtil.getWebFacet(file, project);
    if (facet == null) return null;
    // Looks up the web directory of the file's parent, not of the file itself.
    return getWebDirectoryUtil(project).findWebDirectoryByFile(file.getParent(), facet);
  }
}
