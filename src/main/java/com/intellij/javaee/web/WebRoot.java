/*
 * Holds a web root's directory URL, its deployment path and its facet. getFile resolves the
 * directory URL through the virtual file manager on each call, and toString shows both the
 * directory and the deployment path.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.PathUtil;
import org.jetbrains.annotations.Nullable;

/**
 * A web resource directory of a web facet and the path (URI) under which its files are deployed.
 */
public class WebRoot {
  private final String myDirectoryUrl;
  private final String myRelativePath;
  private final WebFacet myWebFacet;

  public WebRoot(String directoryUrl, String relativePath, WebFacet webFacet) {
    myDirectoryUrl = directoryUrl;
    myRelativePath = relativePath;
    myWebFacet = webFacet;
  }

  public String getDirectoryUrl() {
    return myDirectoryUrl;
  }

  public String getRelativePath() {
    return myRelativePath;
  }

  /**
   * The deployment path, always starting with '/'.
   */
  public String getURI() {
    // Example: the relative path "pages" gives "/pages", "/pages" stays as it is, and an empty
    // path gives "/".
    return myRelativePath.startsWith("/") ? myRelativePath : "/" + myRelativePath;
  }

  @Nullable
  public VirtualFile getFile() {
    // Looked up again on each call, so this is null while the directory does not exist or is not
    // known to the file system.
    return VirtualFileManager.getInstance().findFileByUrl(myDirectoryUrl);
  }

  public String getPresentableUrl() {
    return PathUtil.toPresentableUrl(myDirectoryUrl);
  }

  public WebFacet getWebFacet() {
    return myWebFacet;
  }

  public String toString() {
    return getPresentableUrl() + " -> " + getURI();
  }
}
