package com.intellij.jpa.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

/**
 * Helpers shared by the JPA descriptors and annotations.
 */
public class JpaCommonUtil {
  private JpaCommonUtil() {
  }

  /**
   * @return where classes named in ORM descriptors are looked up: the module with its dependencies
   * and libraries, or the whole project when the descriptor belongs to no module
   */
  public static GlobalSearchScope getORMClassesSearchScope(Project project, Module module, PsiFile file) {
    // The true argument also takes in test sources, so classes under test roots resolve as well.
    return module == null ? GlobalSearchScope.allScope(project) : GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, true);
  }
}
