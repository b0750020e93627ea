// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.Configurable.
package com.intellij.openapi.options;

/**
 * A named settings page.
 */
public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  default javax.swing.Icon getIcon() {
    return null;
  }

  default String getHelpTopic() {
    return null;
  }

  /** A page that scrolls by itself. */
  interface NoScroll {
  }
}
