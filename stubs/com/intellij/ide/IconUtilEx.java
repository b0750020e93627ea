// Stand-in for the host IDE (not rebuilt): com.intellij.ide.IconUtilEx.
package com.intellij.ide;

public class IconUtilEx {
  /** The object's own icon when it has one (an Iconable), otherwise none. */
  public static javax.swing.Icon getIcon(Object object, int flags, com.intellij.openapi.project.Project project) {
    return object instanceof com.intellij.openapi.util.Iconable ? ((com.intellij.openapi.util.Iconable)object).getIcon(flags) : null;
  }
}
