// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.ui.Util.
package com.intellij.openapi.projectRoots.ui;

public class Util {
  /** The stand-in host shows no dialog: no URL is given. */
  public static com.intellij.openapi.vfs.VirtualFile showSpecifyJavadocUrlDialog(javax.swing.JComponent parent, String initialValue) {
    return null;
  }
}
