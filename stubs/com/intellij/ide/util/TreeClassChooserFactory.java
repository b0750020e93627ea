// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.TreeClassChooserFactory.
package com.intellij.ide.util;

public interface TreeClassChooserFactory {
  static TreeClassChooserFactory getInstance(com.intellij.openapi.project.Project project) {
    return new TreeClassChooserFactory() {};
  }

  /** A chooser of the classes inheriting from the base class; the stand-in host's chooser shows nothing and picks none. */
  default TreeClassChooser createInheritanceClassChooser(String title, com.intellij.psi.search.GlobalSearchScope scope, com.intellij.psi.PsiClass base,
                                                         com.intellij.psi.PsiClass initialClass) {
    return new TreeClassChooser() {};
  }
}
