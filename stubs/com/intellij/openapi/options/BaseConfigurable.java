// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.BaseConfigurable.
package com.intellij.openapi.options;

/**
 * A settings page that tracks whether it was changed.
 */
public abstract class BaseConfigurable implements Configurable {
  protected boolean myModified;

  public boolean isModified() {
    return myModified;
  }

  protected void setModified(boolean modified) {
    myModified = modified;
  }
}
