// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StringStubIndexExtension.
package com.intellij.psi.stubs;

public abstract class StringStubIndexExtension<P extends com.intellij.psi.PsiElement> implements StubIndexExtension<String, P> {
  public int getVersion() {
    return 2;
  }

  /** The stand-in host indexes no files: nothing is found. */
  public java.util.Collection<P> get(String key, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope) {
    return java.util.Collections.emptyList();
  }
}
