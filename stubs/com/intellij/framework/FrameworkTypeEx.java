// Stand-in for the host IDE (not rebuilt): com.intellij.framework.FrameworkTypeEx.
package com.intellij.framework;

public abstract class FrameworkTypeEx {
  public static final com.intellij.openapi.extensions.ExtensionPointName<FrameworkTypeEx> EP_NAME = com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.framework.type");
  private final String myId;

  protected FrameworkTypeEx(String id) {
    myId = id;
  }

  public final String getId() {
    return myId;
  }

  public abstract com.intellij.framework.addSupport.FrameworkSupportInModuleProvider createProvider();

  public abstract String getPresentableName();

  public abstract javax.swing.Icon getIcon();

  public String getUnderlyingFrameworkTypeId() {
    return null;
  }
}
