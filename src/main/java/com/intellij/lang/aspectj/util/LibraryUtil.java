/*
 * Finds the AspectJ runtime by searching for its JoinPoint class. One method checks a module
 * together with its dependencies and libraries. The other searches the whole project under a read
 * lock and turns the class's location into the path of the archive that holds it.
 */
package com.intellij.lang.aspectj.util;

import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LibraryUtil {

  /**
   * The presence of this class is the marker for the runtime being available.
   */
  private static final String ASPECTJ_SIGNATURE = "org.aspectj.lang.JoinPoint";

  private LibraryUtil() {
    // do nothing
  }

  /**
   * A null module always gives false; otherwise the result is true when the class resolves in the
   * module's scope with its dependencies and libraries.
   */
  public static boolean hasAspectJRunTime(@Nullable final Module module) {
    return module != null &&
      JavaPsiFacade.getInstance(module.getProject())
              .findClass(ASPECTJ_SIGNATURE, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) !=
      null;
  }

  @Nullable
  public static String findAspectJRunTimePath(@NotNull final Project project) {
    PsiClass psiClass;
    // The lock is released in the finally block, so it is freed even when findClass throws, and it
    // covers only the lookup.
    final AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();
    try {
      psiClass = JavaPsiFacade.getInstance(project).findClass(ASPECTJ_SIGNATURE, GlobalSearchScope.allScope(project));
    } finally {
      token.finish();
    }

    if (psiClass == null) {
      return null;
    }

    // A class with no virtual file yields null, so no path can be built.
    final VirtualFile vFile = psiClass.getContainingFile().getVirtualFile();
    if (vFile == null) {
      return null;
    }

    return extractRootPath(vFile.getPath());
  }

  @Nullable
  private static String extractRootPath(final String path) {
    // For "/lib/aspectjrt.jar!/org/aspectj/lang/JoinPoint.class" the index of "!/" is 18 and the
    // result is "/lib/aspectjrt.jar"; a path without "!/", or one that starts with it, gives null.
    final int idx = path.indexOf("!/");
    return idx > 0 ? path.substring(0, idx) : null;
  }
}
