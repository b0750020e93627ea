package com.intellij.javaee.web;

import com.intellij.util.LogicalRootsManager;

/**
 * A web root of a web facet, offered as a logical root of its module.
 */
public class WebLogicalRoot {
  /**
   * One root type shared by all web roots; the "Web Root" string names the type.
   */
  public static final LogicalRootsManager.LogicalRootType<WebLogicalRoot> WEB_ROOT_TYPE =
    LogicalRootsManager.LogicalRootType.create("Web Root");

  private final WebRoot myWebRoot;

  public WebLogicalRoot(WebRoot webRoot) {
    myWebRoot = webRoot;
  }

  public WebRoot getWebRoot() {
    return myWebRoot;
  }
}
