// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.options.JavaCompilersTab.
package com.intellij.compiler.options;

public class JavaCompilersTab implements com.intellij.openapi.options.Configurable {
  public JavaCompilersTab(com.intellij.openapi.project.Project project,
                          java.util.Collection<com.intellij.compiler.impl.javaCompiler.BackendCompiler> compilers,
                          com.intellij.compiler.impl.javaCompiler.BackendCompiler defaultCompiler) {
  }

  public String getDisplayName() {
    return "Java Compiler";
  }

  /**
   * Returns an empty panel, unlike IntelliJ's tab, which shows the compiler choice.
   */
  public javax.swing.JComponent createComponent() {
    return new javax.swing.JPanel();
  }

  public boolean isModified() {
    return false;
  }

  public void apply() {
  }

  public void reset() {
  }

  public void disposeUIResources() {
  }
}
