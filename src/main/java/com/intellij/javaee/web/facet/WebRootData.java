package com.intellij.javaee.web.facet;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A web resource directory as the facet settings keep it: the directory's URL and the path it has in the deployed application.
 */
public class WebRootData {
  private final String myUrl;
  private final String myRelativePath;

  public WebRootData(@NotNull String url, @NotNull String relativePath) {
    myUrl = url;
    myRelativePath = relativePath;
  }

  public String getUrl() {
    return myUrl;
  }

  public String getRelativePath() {
    return myRelativePath;
  }

  /**
   * Null when no file is found at the URL.
   */
  @Nullable
  public VirtualFile findFile() {
    return VirtualFileManager.getInstance().findFileByUrl(myUrl);
  }

  /**
   * Two roots are equal only when both the URL and the relative path match. removeWebRoot relies
   * on this.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof WebRootData)) return false;
    final WebRootData that = (WebRootData)o;
    return myUrl.equals(that.myUrl) && myRelativePath.equals(that.myRelativePath);
  }

  /**
   * Built from the same two fields as equals, so equal roots hash alike.
   */
  public int hashCode() {
    return 31 * myUrl.hashCode() + myRelativePath.hashCode();
  }
}
