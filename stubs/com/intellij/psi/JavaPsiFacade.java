// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaPsiFacade.
package com.intellij.psi;

public abstract class JavaPsiFacade {
  /** The project's component; else the facade of an empty project. */
  public static JavaPsiFacade getInstance(com.intellij.openapi.project.Project project) {
    final JavaPsiFacade facade = project == null ? null : project.getComponent(JavaPsiFacade.class);
    return facade != null ? facade : new JavaPsiFacade() {
    };
  }
  /** Nothing is found: the host's class index is not rebuilt. */
  public PsiClass findClass(String qualifiedName, com.intellij.psi.search.GlobalSearchScope scope) {
    return null;
  }

  public PsiElementFactory getElementFactory() {
    return new PsiElementFactory() {};
  }
  public static PsiElementFactory getElementFactory(com.intellij.openapi.project.Project project) { return getInstance(project).getElementFactory(); }
  /**
   * Always null, unlike IntelliJ, which finds packages by name.
   */
  public com.intellij.psi.PsiPackage findPackage(java.lang.String p0) { return null; }
  public PsiConstantEvaluationHelper getConstantEvaluationHelper() { return new PsiConstantEvaluationHelper(); }
  public PsiNameHelper getNameHelper() { return new PsiNameHelper(); }
}
