// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.search.JavaSourceFilterScope.
package com.intellij.psi.impl.search;

/** The delegate's files that are Java sources of the project. */
public class JavaSourceFilterScope extends com.intellij.psi.search.GlobalSearchScope {
  private final com.intellij.psi.search.GlobalSearchScope myDelegate;

  public JavaSourceFilterScope(com.intellij.psi.search.GlobalSearchScope delegate) {
    super(delegate == null ? null : delegate.getProject());
    myDelegate = delegate;
  }

  public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
    // This stub only asks the delegate; the host's scope also drops files that are not Java
    // sources.
    return myDelegate == null || myDelegate.contains(file);
  }
}
