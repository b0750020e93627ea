// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.CompilerConfigurationImpl.
package com.intellij.compiler;

public class CompilerConfigurationImpl extends CompilerConfiguration {
  static final CompilerConfigurationImpl INSTANCE = new CompilerConfigurationImpl();
  private com.intellij.compiler.impl.javaCompiler.BackendCompiler myDefaultCompiler;

  public boolean isExcludedFromCompilation(com.intellij.openapi.vfs.VirtualFile file) {
    // Excludes no file, unlike IntelliJ, which checks the project's excluded entries.
    return false;
  }

  public com.intellij.compiler.impl.javaCompiler.BackendCompiler getDefaultCompiler() {
    return myDefaultCompiler;
  }

  public void setDefaultCompiler(com.intellij.compiler.impl.javaCompiler.BackendCompiler compiler) {
    myDefaultCompiler = compiler;
  }

  /** No Java compilers are registered with the stand-in host. */
  public java.util.Collection<com.intellij.compiler.impl.javaCompiler.BackendCompiler> getRegisteredJavaCompilers() {
    return java.util.Collections.emptyList();
  }

  public static String getTestsExternalCompilerHome() { return System.getProperty("java.home"); }
}
