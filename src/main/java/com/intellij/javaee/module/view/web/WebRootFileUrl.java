/*
 * Builds a tree path for a PSI file or directory that lies under a web facet's web root. The
 * facet's own path segments come first, followed by the directories from the web root down to the
 * element itself. A missing virtual file, facet, web root or PSI counterpart makes the result
 * null.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebRootFileUrl {

  @Nullable
  public static Object[] getPath(@NotNull PsiElement element) {
    VirtualFile file = PsiUtilBase.getVirtualFile(element);
    if (file == null) {
      return null;
    }
    WebFacet webFacet = WebUtil.findFacetByFileUnderWebRoot(file, element.getProject());
    if (webFacet == null) {
      return null;
    }
    WebRoot webRoot = WebUtil.findParentWebRoot(file, webFacet.getWebRoots());
    if (webRoot == null) {
      return null;
    }
    List<Object> path = new ArrayList<Object>();
    PsiManager psiManager = element.getManager();
    // A directory needs findDirectory and a plain file needs findFile to get its PSI item.
    PsiFileSystemItem fileSystemItem = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
    if (fileSystemItem == null) {
      return null;
    }
    path.add(fileSystemItem);
    // Walks up one parent at a time, comparing by identity with the web root's file. If the root
    // is never reached, the parent becomes null and null is returned.
    while (file != webRoot.getFile()) {
      file = file.getParent();
      if (file == null) {
        return null;
      }
      PsiDirectory directory = psiManager.findDirectory(file);
      if (directory == null) {
        return null;
      }
      path.add(directory);
    }
    // Entries were gathered leaf first, so reversing puts the web root first. For example,
    // [site.css, css, root] becomes [root, css, site.css].
    Collections.reverse(path);
    // prepend the facet's own path
    path.addAll(0, Arrays.asList(FacetUrl.getPath(webFacet)));
    return ArrayUtil.toObjectArray(path);
  }
}
