// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.help.HelpManager.
package com.intellij.openapi.help;

public interface HelpManager {
  static com.intellij.openapi.help.HelpManager getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(HelpManager.class); }
  /**
   * Does nothing here; the host opens the help topic.
   */
  default void invokeHelp(java.lang.String p0) { }
}
