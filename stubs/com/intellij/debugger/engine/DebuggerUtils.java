// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.DebuggerUtils.
package com.intellij.debugger.engine;

public class DebuggerUtils {
  public static com.intellij.psi.PsiClass findClass(String className, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope) {
    return com.intellij.psi.JavaPsiFacade.getInstance(project).findClass(className.replace('$', '.'), scope);
  }
}
