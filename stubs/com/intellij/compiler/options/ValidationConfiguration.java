// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.options.ValidationConfiguration.
package com.intellij.compiler.options;

public interface ValidationConfiguration {
  static com.intellij.openapi.compiler.options.ExcludedEntriesConfiguration getExcludedEntriesConfiguration(com.intellij.openapi.project.Project p0) { return new com.intellij.openapi.compiler.options.ExcludedEntriesConfiguration() { }; }
  /**
   * Always true here, whereas IntelliJ consults the project's validation settings.
   */
  static boolean shouldValidate(Object validator, com.intellij.openapi.compiler.CompileContext context) { return true; }
}
