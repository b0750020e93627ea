// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.DirectoryChooserUtil.
package com.intellij.ide.util;

public class DirectoryChooserUtil {
  /**
   * Always null here, unlike the IDE, which gives the view's directory or asks the user.
   */
  public static com.intellij.psi.PsiDirectory getOrChooseDirectory(com.intellij.ide.IdeView p0) { return null; }
}
