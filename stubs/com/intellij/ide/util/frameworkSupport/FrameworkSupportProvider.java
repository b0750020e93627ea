// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportProvider.
package com.intellij.ide.util.frameworkSupport;

/**
 * A framework the "Add framework support" dialog offers; its configurable adds it to a module.
 */
public abstract class FrameworkSupportProvider {
  private final String myId;
  private final String myTitle;

  protected FrameworkSupportProvider(String id, String title) {
    myId = id;
    myTitle = title;
  }

  public final String getId() {
    return myId;
  }

  public String getTitle() {
    return myTitle;
  }

  public abstract FrameworkSupportConfigurable createConfigurable(FrameworkSupportModel model);
}
